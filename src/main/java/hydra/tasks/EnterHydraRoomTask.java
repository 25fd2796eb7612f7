/*
 * Interacts with the nearest tile object of a decoded name while the player is in the hydra region
 * at region x no greater than 35, returning true only once that interaction is sent. The static
 * block builds the int table, then the decrypted string table, then copies ints[1] into
 * maxRegionX, and each step relies on the one before.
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

import net.runelite.api.TileObject;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Entering hydra room", priority = 5, blocking = true)
public class EnterHydraRoomTask extends Task
{
	private static int[] ints;
	
	private static String[] strings;
	
	/**
	 * Equals ints[1] (35), the same bound run compares against; being static final, it can only be
	 * set after initIntConstants has run.
	 */
	public static final int maxRegionX;
	
	private final HydraHandler hydraHandler;
	
	static
	{
		initIntConstants();
		initStringTable();
		maxRegionX = ints[1];
	}
	
	@Inject
	public EnterHydraRoomTask(HydraHandler hydraHandler)
	{
		this.hydraHandler = hydraHandler;
	}
	
	@Override
	public boolean run()
	{
		if ((hydraHandler.isInHydraRegion() ? 1 : 0) == ints[0])
		{
			return ints[0] == 1;
		}
		
		// Region-local x beyond ints[1] skips the task: x = 36 returns false, while x = 35 goes on
		// to look for the object.
		if (RegionPoint.fromWorld(Players.getLocal().getWorldLocation()).getX() > ints[1])
		{
			return ints[0] == 1;
		}
		
		TileObject entrance = TileObjects.getNearest(strings[ints[0]]);
		
		if (entrance == null)
		{
			return ints[0] == 1;
		}
		
		entrance.interact(strings[ints[2]]);
		
		return ints[2] == 1;
	}
	
	private static void initIntConstants()
	{
		ints = new int[5];
		ints[0] = 0;
		ints[1] = 35;
		ints[2] = 1;
		ints[3] = 2;
		ints[4] = 8;
	}
	
	private static void initStringTable()
	{
		strings = new String[ints[3]];
		strings[ints[0]] = decodeDes("", "");
		strings[ints[2]] = decodeBlowfish("", "");
	}
	
	/**
	 * Derives an 8-byte DES key (ints[4]) from the digest of the key and decrypts the Base64 text
	 * to UTF-8; on any failure it prints the trace and returns null.
	 */
	private static String decodeDes(String encryptedText, String key)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[4]), "DES");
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
	 * Like decodeDes, except the untruncated digest becomes the Blowfish key.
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
