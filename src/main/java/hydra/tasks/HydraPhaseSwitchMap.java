package hydra.tasks;

// Maps HydraPhase ordinals to switch case indices
class HydraPhaseSwitchMap
{
	private static int[] ordinalIndices;
	static final int[] $SwitchMap$hydra$tasks$HydraPhase;

	static {
		HydraPhaseSwitchMap.initOrdinalIndices();
		$SwitchMap$hydra$tasks$HydraPhase = new int[HydraPhase.values().length];
		try {
			$SwitchMap$hydra$tasks$HydraPhase[HydraPhase.POISON.ordinal()] = ordinalIndices[0];
		}
		catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$hydra$tasks$HydraPhase[HydraPhase.LIGHTNING.ordinal()] = ordinalIndices[1];
		}
		catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$hydra$tasks$HydraPhase[HydraPhase.FLAME.ordinal()] = ordinalIndices[2];
		}
		catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$hydra$tasks$HydraPhase[HydraPhase.ENRAGED.ordinal()] = ordinalIndices[3];
		}
		catch (NoSuchFieldError e) {
		}
	}
	
	private static void initOrdinalIndices() {
		ordinalIndices = new int[4];
		ordinalIndices[0] = 1;
		ordinalIndices[1] = 2;
		ordinalIndices[2] = 3;
		ordinalIndices[3] = 0x84 ^ 0x80;
	}
}
