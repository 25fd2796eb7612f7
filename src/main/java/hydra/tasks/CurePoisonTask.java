/*
 * Interacts with an inventory item when the player is poisoned inside the hydra region: run checks
 * the region, then poison, then takes the first matching item, interacts with it and pauses. The
 * static block builds the int table before the decrypted string table, because run and the
 * decoders index both.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Curing poison", priority = 20)
public class CurePoisonTask extends Task
{
	/**
	 * Index 0 holds 0 and index 2 holds 1, so ints[0] == 1 is false and ints[2] == 1 is true;
	 * every return in run goes through one of these.
	 */
	private static int[] ints;
	
	private static String[] strings;
	
	private final HydraHandler hydraHandler;
	
	static
	{
		initIntConstants();
		initStringTable();
	}
	
	@Inject
	public CurePoisonTask(HydraHandler hydraHandler)
	{
		this.hydraHandler = hydraHandler;
	}
	
	@Override
	public boolean run()
	{
		// A 0 flag equal to ints[0] means not in the region, so the task declines by returning
		// false.
		if ((hydraHandler.isInHydraRegion() ? 1 : 0) == ints[0])
		{
			return ints[0] == 1;
		}
		
		if ((Combat.isPoisoned() ? 1 : 0) == ints[0])
		{
			return ints[0] == 1;
		}
		
		// Both tests must pass: the item needs the action at strings[1] and a lowercased name
		// containing strings[2].
		Item venom = Inventory.getFirst(i -> {
			if ((i.hasAction(strings[ints[2]]) ? 1 : 0) != 0 && (i.getName().toLowerCase().contains(strings[ints[3]]) ? 1 : 0) != 0)
			{
				return ints[2] == 1;
			}
			else
			{
				return ints[0] == 1;
			}
		});
		
		if (venom == null)
		{
			return ints[0] == 1;
		}
		
		venom.interact(strings[ints[0]]);
		
		// Pauses with ints[1], which is 4, before returning true.
		sleep(ints[1]);
		
		return ints[2] == 1;
	}
	
	private static void initIntConstants()
	{
		ints = new int[6];
		ints[0] = 0;
		ints[1] = 4;
		ints[2] = 1;
		ints[3] = 2;
		ints[4] = 3;
		ints[5] = 8;
	}
	
	private static void initStringTable()
	{
		strings = new String[ints[4]];
		strings[ints[0]] = decodeDes("", "");
		strings[ints[2]] = decodeBlowfish("", "axdit");
		strings[ints[3]] = decodeBlowfish("", "");
	}
	
	/**
	 * Hashes the key, keeps the first ints[5] = 8 bytes as the DES key, Base64-decodes the text
	 * and decrypts it as UTF-8; on any exception it prints the trace and returns null.
	 */
	private static String decodeDes(String encryptedText, String key)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[5]), "DES");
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
	
	/**
	 * Same as decodeDes, except the full digest becomes the Blowfish key with no truncation.
	 */
	private static String decodeBlowfish(String encryptedText, String key)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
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
