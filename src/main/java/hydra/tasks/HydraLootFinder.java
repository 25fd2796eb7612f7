package hydra.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@Singleton
public class HydraLootFinder
{
	public static final List<String> lootNames;
	private static String[] decryptedStrings;
	private static int[] constants;
	private final SquireAlchemicalHydraConfig config;
	private static final HashMap<String, Integer> itemValues;
	
	private static void initConstants() {
		HydraLootFinder.constants = new int[9];
		HydraLootFinder.constants[0] = 0;
		HydraLootFinder.constants[1] = 1;
		HydraLootFinder.constants[2] = -1;
		HydraLootFinder.constants[3] = 2;
		HydraLootFinder.constants[4] = 3;
		HydraLootFinder.constants[5] = 4;
		HydraLootFinder.constants[6] = 5;
		HydraLootFinder.constants[7] = 6;
		HydraLootFinder.constants[8] = 8;
	}
	
	private static boolean isNonNull(final Object o) {
		return o != null;
	}
	
	// Decodes a Base64 Blowfish-encrypted string, keyed by a digest of the second argument
	private static String decryptBlowfish(final String s, final String s2) {
		try {
			final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher instance = Cipher.getInstance("Blowfish");
			instance.init(HydraLootFinder.constants[3], key);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public Optional<TileItem> getBestLootToPickUp() {
		return TileItems.getAll(tileItem -> {
			return ((isNonNull(tileItem.getName()) && itemValues.containsKey(tileItem.getName())) ? HydraLootFinder.constants[1] : HydraLootFinder.constants[0]) != 0;
		}).stream().filter(tileItem -> {
			return ((tileItem.isStackable() ? (Inventory.contains(tileItem.getId()) ? 1 : 0) : HydraLootFinder.constants[0]) != 0x0 ? HydraLootFinder.constants[1] : HydraLootFinder.constants[0]) != 0;
		}).max(Comparator.comparingInt((TileItem item) -> item.getQuantity() * itemValues.getOrDefault(item.getName(), HydraLootFinder.constants[2])).thenComparingDouble(tileItem -> -tileItem.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
	}
	
	public int getItemValue(final TileItem tileItem) {
		return itemValues.getOrDefault(tileItem.getName(), HydraLootFinder.constants[0]);
	}
	
	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}
	
	public boolean isMoreValuable(final Item item, final TileItem tileItem) {
		return (isLessThan(itemValues.get(item.getName()) * item.getQuantity(), itemValues.get(tileItem.getName()) * tileItem.getQuantity()) ? HydraLootFinder.constants[1] : HydraLootFinder.constants[0]) != 0;
	}
	
	@Inject
	public HydraLootFinder(final SquireAlchemicalHydraConfig config, final HydraHandler hydraHandler) {
		this.config = config;
	}
	
	public Optional<TileItem> getBestLootOnGround() {
		return TileItems.getAll(tileItem -> {
			return ((isNonNull(tileItem.getName()) && itemValues.containsKey(tileItem.getName())) ? HydraLootFinder.constants[1] : HydraLootFinder.constants[0]) != 0;
		}).stream().max(Comparator.comparingInt((TileItem item) -> item.getQuantity() * itemValues.getOrDefault(item.getName(), HydraLootFinder.constants[2])).thenComparingDouble(tileItem -> -tileItem.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
	}
	
	private static void initDecryptedStrings() {
		HydraLootFinder.decryptedStrings = new String[HydraLootFinder.constants[7]];
		HydraLootFinder.decryptedStrings[HydraLootFinder.constants[0]] = decryptBlowfish("", "");
		HydraLootFinder.decryptedStrings[HydraLootFinder.constants[1]] = decryptDes("", "");
		HydraLootFinder.decryptedStrings[HydraLootFinder.constants[3]] = decryptBlowfish("", "");
		HydraLootFinder.decryptedStrings[HydraLootFinder.constants[4]] = decryptBlowfish("", "");
		HydraLootFinder.decryptedStrings[HydraLootFinder.constants[5]] = decryptDes("", "");
		HydraLootFinder.decryptedStrings[HydraLootFinder.constants[6]] = decryptBlowfish("", "");
	}
	
	// Decodes a Base64 DES-encrypted string, keyed by the first 8 digest bytes of the second argument
	private static String decryptDes(final String s, final String s2) {
		try {
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), HydraLootFinder.constants[8]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(HydraLootFinder.constants[3], key);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public Optional<Item> getLeastValuableInventoryItem() {
		return Inventory.getAll(item -> {
			return ((isNonNull(item.getName()) && itemValues.containsKey(item.getName())) ? HydraLootFinder.constants[1] : HydraLootFinder.constants[0]) != 0;
		}).stream().filter(item -> {
			return (!item.getName().equals(HydraLootFinder.decryptedStrings[HydraLootFinder.constants[0]]) ? HydraLootFinder.constants[1] : HydraLootFinder.constants[0]) != 0;
		}).min(Comparator.comparingInt(item -> itemValues.get(item.getName()) * item.getQuantity()));
	}
	
	static {
		initConstants();
		initDecryptedStrings();
		lootNames = Arrays.asList(HydraLootFinder.decryptedStrings[HydraLootFinder.constants[1]], HydraLootFinder.decryptedStrings[HydraLootFinder.constants[3]], HydraLootFinder.decryptedStrings[HydraLootFinder.constants[4]], HydraLootFinder.decryptedStrings[HydraLootFinder.constants[5]], HydraLootFinder.decryptedStrings[HydraLootFinder.constants[6]]);
		itemValues = new EncodedStringMap();
	}
}
