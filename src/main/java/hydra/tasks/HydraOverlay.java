/*
 * Draws hydra fight information over the game scene on each render call. It outlines in green the
 * tiles recorded as holding poison projectiles, puts a line above the local player with its last
 * attack tick and attack speed, and puts a line above the hydra NPC with the handler's last attack
 * tick, the phase, the ticks until attack and its current target. The data comes from the plugin's
 * HydraHandler and PlayerHandler, and the format strings are decoded once in the static block.
 * render always returns null, so the overlay claims no size.
 */
package hydra.tasks;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.unethicalite.api.entities.Players;

public class HydraOverlay extends Overlay
{
	/**
	 * Indexes 0 and 1 are templates passed to String.format; index 2 is the fallback text used
	 * when the hydra targets no one.
	 */
	private static String[] strings;

	private final SquireAlchemicalHydraPlugin plugin;
	private final SquireAlchemicalHydraConfig config;
	private final Client client;

	static
	{
		initStringTable();
	}

	@Inject
	public HydraOverlay(SquireAlchemicalHydraPlugin plugin, SquireAlchemicalHydraConfig config, Client client)
	{
		this.plugin = plugin;

		this.config = config;

		this.client = client;

		// ABOVE_SCENE with DYNAMIC position lets the overlay draw at points projected from scene
		// coordinates rather than in a fixed panel.
		setLayer(OverlayLayer.ABOVE_SCENE);
		setPosition(OverlayPosition.DYNAMIC);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		if (this.client.getGameState() != GameState.LOGGED_IN)
		{
			return null;
		}

		HydraHandler hydraHandler = plugin.getHydraHandler();
		PlayerHandler playerHandler = plugin.getPlayerHandler();

		// nothing to draw without both handlers
		if (playerHandler == null || hydraHandler == null)
		{
			return null;
		}

		// highlighting tiles that have a poison projectile
		for (LocalPoint lp : hydraHandler.getPoisonProjectiles().keySet())
		{
			// The map can hold a tile whose value is null; such tiles are skipped rather than
			// outlined.
			if (hydraHandler.getPoisonProjectiles().get(lp) == null)
			{
				continue;
			}

			Polygon poly = Perspective.getCanvasTilePoly(client, lp);

			// a tile off the canvas has no polygon
			if (poly != null)
			{
				OverlayUtil.renderPolygon(graphics, poly, Color.GREEN);
			}
		}

		// showing our attack ticks
		String attackTicks = String.format(strings[0], playerHandler.getLastAttackTick(), playerHandler.getAttackSpeed());

		OverlayUtil.renderActorOverlay(graphics, Players.getLocal(), attackTicks, Color.GREEN);

		// showing hydra interacting and state
		Hydra hydra = hydraHandler.getHydra();

		// Both the hydra record and its NPC must exist, since the text is anchored to the NPC.
		if (hydra != null && hydra.getNpc() != null)
		{
			Actor hydraInteracting = hydra.getNpc().getInteracting();

			String hydraOverlay = String.format(strings[1], hydraHandler.getLastAttackTick(), hydra.getPhase(), hydraHandler.getHydra().getTicksUntilAttack(), hydraInteracting == null ? strings[2] : hydraInteracting.getName());

			OverlayUtil.renderActorOverlay(graphics, hydra.getNpc(), hydraOverlay, Color.GREEN);
		}

		return null;
	}

	private static void initStringTable()
	{
		strings = new String[3];
		strings[0] = decodeXor("", "");
		strings[1] = decodeXor("", "");
		strings[2] = decodeDes("", "");
	}

	/**
	 * Base64-decodes the text, then XORs each char with the key char at index mod key length; with
	 * a 3-char key, the fifth char (index 4) uses key char 1.
	 */
	private static String decodeXor(String encodedText, String key)
	{
		encodedText = new String(Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encodedText.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	/**
	 * Hashes the key, keeps 8 bytes of the digest as the DES key and decrypts the Base64 text; any
	 * failure prints a trace and yields null.
	 */
	private static String decodeDes(String encryptedText, String key)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
