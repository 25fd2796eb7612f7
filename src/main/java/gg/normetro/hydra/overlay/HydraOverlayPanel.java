/*
 * Draws a status panel in the top-left corner for the hydra plugin on every frame. Each frame it
 * fills the inherited panel component with a title and label/value rows. The label text comes from
 * a static array that the three decoding helpers build once when the class loads. Every array size
 * and index used here is read from a second static table, which must be filled first. Render reads
 * live state from the hydra handler cached in the constructor, from the plugin and from the client
 * tick count.
 */
package gg.normetro.hydra.overlay;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.client.Static;

import hydra.tasks.HydraHandler;
import hydra.tasks.PlayerHandler;
import hydra.tasks.Hydra;

public class HydraOverlayPanel extends OverlayPanel {
	/**
	 * This must be declared above labels: static fields initialise in textual order, and
	 * initLabels indexes into this table. If this declaration moved below labels, the table would
	 * still be null during initLabels and class loading would fail.
	 */
	private static final int[] intConstants = initIntConstants();
	private final HydraHandler hydraHandler;
	private final PlayerHandler playerHandler;
	private final SquireAlchemicalHydraConfig config;
	/**
	 * Built once when the class loads, with each slot holding the result of one decoding helper. A
	 * helper that fails leaves null in its slot, and render passes that value to the components as
	 * it is.
	 */
	private static final String[] labels = initLabels();
	private final SquireAlchemicalHydraPlugin plugin;

	/**
	 * Builds a fixed table of 23 ints once when the class loads. The rest of the class reads its
	 * entries instead of literals: for array sizes and indices, loop starts, the cipher mode, the
	 * key length and the panel dimensions.
	 */
	private static int[] initIntConstants() {
		final int[] constants = new int[23];
		constants[0] = 176 + 147 - 187 + 57;
		constants[1] = 172 + 187 - 184 + 38;
		constants[2] = (0x8E ^ 0xB5) & ~(0x69 ^ 0x52);
		constants[3] = " ".length();
		constants[4] = "  ".length();
		constants[5] = "   ".length();
		constants[6] = 0xA9 ^ 0x9B ^ (0x58 ^ 0x6E);
		constants[7] = 4 + 133 - 97 + 157 ^ 40 + 126 - 96 + 122;
		constants[8] = 63 + 124 - 139 + 128 ^ 0 + 14 - -143 + 25;
		constants[9] = 0x1C ^ 0x5E ^ (5 ^ 0x40);
		constants[10] = 131 + 91 - 152 + 78 ^ 146 + 131 - 142 + 21;
		constants[11] = 0x83 ^ 0x8A;
		constants[12] = 102 + 92 - 61 + 30 ^ 54 + 120 - 65 + 60;
		constants[13] = 0x5D ^ 0x56 ^ (0x29 ^ 0x48) & ~(0x61 ^ 0);
		constants[14] = 0x23 ^ 0x2F;
		constants[15] = 0x48 ^ 0x45;
		constants[16] = 0x97 ^ 0x99;
		constants[17] = 0x35 ^ 0x21 ^ (0x25 ^ 0x3E);
		constants[18] = 9 ^ 0x19;
		constants[19] = 0x92 ^ 0x83;
		constants[20] = 0x7F ^ 0x19 ^ (0xE7 ^ 0x93);
		constants[21] = 0x7D ^ 0x6E;
		constants[22] = 0x13 ^ 4 ^ "   ".length();
		return constants;
	}

	// Base64-decodes the input, then XORs each char with the repeating secret.
	private static String decodeBase64Xor(String input, final String secret) {
		// The input is swapped for its Base64-decoded bytes read back as UTF-8, so the XOR below
		// works on chars rather than raw bytes.
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder output = new StringBuilder();
		char[] secretChars = secret.toCharArray();
		int keyIndex = HydraOverlayPanel.intConstants[2];
		final char[] charArray = input.toCharArray();
		for (int length = charArray.length, j = HydraOverlayPanel.intConstants[2]; isLessThan(j, length); ++j) {
			final int encryptedChar = charArray[j];
			// The modulo wraps keyIndex around the secret so a short secret repeats. XOR is its
			// own inverse, so the same secret both encodes and decodes; for example, 'A' (0x41)
			// with key char 0x01 gives '@' (0x40), and '@' with 0x01 gives 'A' again.
			output.append((char) (encryptedChar ^ secretChars[keyIndex % secretChars.length]));
			++keyIndex;
			if (((0x5A ^ 5 ^ (0x2C ^ 0x4B)) & (75 + 3 - 68 + 133 ^ 168 + 77 - 70 + 8 ^ -" ".length())) >= (0xCA ^ 0xC4 ^ (0x5D ^ 0x57))) {
				return null;
			}
		}
		return String.valueOf(output);
	}

	private static boolean isLessThan(final int value, final int threshold) {
		return value < threshold;
	}

	@Inject
	public HydraOverlayPanel(final SquireAlchemicalHydraPlugin plugin, final SquireAlchemicalHydraConfig config) {
		// The handlers are fetched once here, so render keeps using these objects even if the
		// plugin later hands out different ones.
		this.plugin = plugin;
		this.config = config;
		this.setPosition(OverlayPosition.TOP_LEFT);
		this.hydraHandler = plugin.getHydraHandler();
		this.playerHandler = plugin.getPlayerHandler();
	}

	// DES decryption with a key taken from the first bytes of the secret's digest.
	private static String decryptDesKeyed(final String cipherText, final String secret) {
		try {
			// Arrays.copyOf cuts the digest to the table's length, padding with zero bytes if the
			// digest is shorter. The result becomes the DES key.
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), HydraOverlayPanel.intConstants[10]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(HydraOverlayPanel.intConstants[4], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			// Any failure, from the digest lookup to bad padding, is printed and turned into null,
			// so callers must accept a null result.
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public Dimension render(final Graphics2D graphics) {
		// When the plugin reports painting as disabled, returning null skips this overlay for the
		// frame before any rows are added.
		if (this.plugin.isPaintDisabled()) {
			return null;
		}
		this.panelComponent.setPreferredSize(new Dimension(HydraOverlayPanel.intConstants[1], HydraOverlayPanel.intConstants[2]));
		// Rows are rebuilt on every frame because RuneLite's OverlayPanel clears its children
		// after drawing them. This is why the normal exits below end in super.render.
		this.panelComponent.getChildren().add(TitleComponent.builder().text(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[2]]).color(ColorScheme.BRAND_ORANGE).build());
		this.panelComponent.getChildren().add(LineComponent.builder().left(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[3]]).right(String.valueOf(this.plugin.getManager().getCurrentTask())).build());
		this.panelComponent.getChildren().add(LineComponent.builder().left(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[4]]).right(String.valueOf(this.hydraHandler.getKills())).build());
		// Outside the hydra region the panel stops after the title, task and kill rows.
		if (!this.hydraHandler.isInHydraRegion()) {
			return super.render(graphics);
		}
		this.panelComponent.getChildren().add(LineComponent.builder().left(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[5]]).right(String.valueOf(Static.getClient().getTickCount())).build());
		final Hydra hydra = this.hydraHandler.getHydra();
		// Both the hydra object and its NPC must exist before any NPC field is read; otherwise the
		// death-tick and poison rows at the end are shown instead.
		if (isNotNull(hydra) && !isNull(hydra.getNpc())) {
			this.panelComponent.getChildren().add(LineComponent.builder().left(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[8]]).right(String.valueOf(hydra.getAttackStyle())).build());
			final String nextAttack;
			// On the exact tick the next attack is due, the row shows the attack style formatted
			// into a label template with one argument. On any other tick it shows the ticks
			// remaining.
			if (isEqual(hydra.getNextAttackTick(), Static.getClient().getTickCount())) {
				final String labelEnd = HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[9]];
				final Object[] arg = new Object[HydraOverlayPanel.intConstants[3]];
				arg[HydraOverlayPanel.intConstants[2]] = hydra.getAttackStyle();
				nextAttack = String.format(labelEnd, arg);
			} else {
				// The count's own text is used as the format pattern, so a digits-only value such
				// as "3" comes out unchanged.
				nextAttack = String.format(String.valueOf(hydra.getTicksUntilAttack()), new Object[HydraOverlayPanel.intConstants[2]]);
			}
			this.panelComponent.getChildren().add(LineComponent.builder().left(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[10]]).right(nextAttack).build());
			this.panelComponent.getChildren().add(LineComponent.builder().left(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[11]]).right(String.valueOf(hydra.getPhase())).build());
			this.panelComponent.getChildren().add(LineComponent.builder().left(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[12]]).right(String.valueOf(hydra.getAttackCount())).build());
			final Actor interacting = hydra.getNpc().getInteracting();
			final String interactingText;
			// RuneLite's getInteracting returns null when the NPC targets no one, so this picks
			// one of two fixed labels.
			if (isNull(interacting)) {
				interactingText = HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[14]];
			} else {
				interactingText = HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[15]];
			}
			this.panelComponent.getChildren().add(LineComponent.builder().left(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[13]]).right(interactingText).build());
			final String movingText;
			// The moving and weakened rows each choose between two fixed labels in the same way,
			// from the NPC's movement and the hydra's weakened flag.
			if (hydra.getNpc().isMoving()) {
				movingText = HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[17]];
			} else {
				movingText = HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[18]];
			}
			this.panelComponent.getChildren().add(LineComponent.builder().left(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[16]]).right(movingText).build());
			final String weakenedText;
			if (hydra.isWeakened()) {
				weakenedText = HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[20]];
				if ((0x69 ^ 0 ^ (0xEA ^ 0x87)) <= " ".length()) {
					return null;
				}
			} else {
				weakenedText = HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[21]];
			}
			this.panelComponent.getChildren().add(LineComponent.builder().left(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[19]]).right(weakenedText).build());
			return super.render(graphics);
		}
		// Reached only inside the region when no hydra NPC is tracked; the panel then shows the
		// handler's death tick and its countdown to poison.
		this.panelComponent.getChildren().add(LineComponent.builder().left(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[6]]).right(String.valueOf(this.hydraHandler.getDeathTick())).build());
		this.panelComponent.getChildren().add(LineComponent.builder().left(HydraOverlayPanel.labels[HydraOverlayPanel.intConstants[7]]).right(String.valueOf(this.hydraHandler.getTicksUntilPoison())).build());
		return super.render(graphics);
	}

	// Decryption with the full digest of the secret as key.
	private static String decryptDesUnkeyed(final String cipherText, final String secret) {
		try {
			// Unlike decryptDesKeyed, this passes the whole digest as key material and takes the
			// algorithm names from its arguments, so the key length depends on the digest chosen.
			final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(HydraOverlayPanel.intConstants[4], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			// As in decryptDesKeyed, the failure is printed and null is returned in place of text.
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isEqual(final int left, final int right) {
		return left == right;
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static String[] initLabels() {
		// The array size from the table must be larger than every label index used here and in
		// render; otherwise class initialisation throws ArrayIndexOutOfBoundsException.
		final String[] array = new String[HydraOverlayPanel.intConstants[22]];
		// The three helper variants are mixed from slot to slot. Changing a label means encoding
		// it again for the helper that its slot calls.
		array[HydraOverlayPanel.intConstants[2]] = decryptDesUnkeyed("", "");
		array[HydraOverlayPanel.intConstants[3]] = decryptDesUnkeyed("", "");
		array[HydraOverlayPanel.intConstants[4]] = decryptDesKeyed("", "");
		array[HydraOverlayPanel.intConstants[5]] = decryptDesUnkeyed("", "");
		array[HydraOverlayPanel.intConstants[6]] = decodeBase64Xor("", "");
		array[HydraOverlayPanel.intConstants[7]] = decryptDesKeyed("", "");
		array[HydraOverlayPanel.intConstants[8]] = decryptDesUnkeyed("", "");
		array[HydraOverlayPanel.intConstants[9]] = decodeBase64Xor("", "");
		array[HydraOverlayPanel.intConstants[10]] = decryptDesUnkeyed("", "");
		array[HydraOverlayPanel.intConstants[11]] = decodeBase64Xor("", "");
		array[HydraOverlayPanel.intConstants[12]] = decodeBase64Xor("", "");
		array[HydraOverlayPanel.intConstants[13]] = decodeBase64Xor("", "");
		array[HydraOverlayPanel.intConstants[14]] = decryptDesUnkeyed("", "");
		array[HydraOverlayPanel.intConstants[15]] = decryptDesKeyed("", "");
		array[HydraOverlayPanel.intConstants[16]] = decryptDesUnkeyed("", "");
		array[HydraOverlayPanel.intConstants[17]] = decodeBase64Xor("", "");
		array[HydraOverlayPanel.intConstants[18]] = decryptDesUnkeyed("", "");
		array[HydraOverlayPanel.intConstants[19]] = decryptDesKeyed("", "");
		array[HydraOverlayPanel.intConstants[20]] = decryptDesUnkeyed("", "");
		array[HydraOverlayPanel.intConstants[21]] = decryptDesUnkeyed("", "");
		return array;
	}
}
