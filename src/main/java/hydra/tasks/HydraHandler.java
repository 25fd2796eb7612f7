/*
 * Tracks the state of one boss fight from client events and exposes timing and tile queries for
 * other code to read. Spawn and despawn events create or clear a `Hydra` wrapper in the shared
 * `hydra` field, and every other handler returns early while that field is null. Animation, NPC-id
 * and projectile events advance `HydraPhase` or reset the attack cycle, and chat and overhead text
 * change the aggression flag. Poison projectiles feed a tile set that expires by tick count, and
 * the region check compares the client's map regions with four fixed ids. The static block must
 * build the integer table before the string table, because both the string indexes and `xorDecode`
 * read it.
 */
package hydra.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Data;
import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.OverheadTextChanged;
import net.runelite.api.events.ProjectileMoved;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;

@Singleton
@Data
public class HydraHandler
{
    /**
     * Lookup table filled by `initConstants`; its entries are also used as small indexes, e.g.
     * `constants[4]` is 2 and `constants[9]` is 4.
     */
    private static int[] constants;
    private static String[] strings;

    /**
     * Taken from `strings[5]` in the static block.
     */
    private static final String decryptedKey;
    /**
     * Taken from `strings[4]` in the static block.
     */
    private static final String decryptedLabel;

    /**
     * Four region ids that must match `client.getMapRegions()` exactly, in order, for
     * `isInHydraRegion` to report true.
     */
    private static final int[] targetMapRegions;

    /**
     * Traced through the table: the array has length 4 and holds 5279, 5280, 5535 and 5536 at
     * indexes 0 to 3.
     */
    static
    {
        initConstants();
        initStrings();
        decryptedLabel = strings[constants[9]];
        decryptedKey = strings[constants[10]];
        targetMapRegions = new int[constants[9]];
        targetMapRegions[constants[0]] = constants[11];
        targetMapRegions[constants[1]] = constants[12];
        targetMapRegions[constants[4]] = constants[13];
        targetMapRegions[constants[5]] = constants[14];
    }

    /**
     * Keyed by landing position, so a second projectile on the same tile replaces the first;
     * expired entries are pruned in `onAnimationChanged`.
     */
    private final Map<LocalPoint, Projectile> poisonProjectiles = new HashMap<>();
    /**
     * Unlike the map, this set is never pruned per projectile; it is cleared on despawn or once 18
     * ticks pass since the last poison projectile.
     */
    private final Set<LocalPoint> poisonTiles = new HashSet<>();
    private final Client client;
    /**
     * Null whenever no fight is being tracked.
     */
    private Hydra hydra = null;
    private int lastAttackTick;
    private int poisonTick;
    private int deathTick;
    /**
     * Starts at 0, grows by 1 on each matching despawn, and is set back to 0 by `findHydra`.
     */
    private int kills = constants[0];

    @Inject
    public HydraHandler(Client client)
    {
        this.client = client;
    }


    @Subscribe
    private void onNpcSpawned(NpcSpawned event)
    {
        NPC npc = event.getNpc();

        // A new matching spawn replaces any wrapper already held, which discards its phase and
        // counters.
        if (Hydra.isHydra(npc))
        {
            this.hydra = new Hydra(npc);
        }
    }

    @Subscribe
    private void onNpcDespawned(NpcDespawned event)
    {
        // On a name match, the tick is stored for `getTicksSinceDeath` and all fight state is
        // dropped.
        if (event.getNpc().getName().equals(strings[constants[0]]))
        {
            deathTick = client.getTickCount();
            this.hydra = null;
            poisonProjectiles.clear();
            poisonTiles.clear();
            this.kills += constants[1];
        }
    }

    @Subscribe
    private void onAnimationChanged(AnimationChanged event)
    {
        Actor actor = event.getActor();

        // Uses a reference comparison, so animations from any other actor are ignored.
        if (!isNonNull(hydra) || !isSame(actor, hydra.getNpc()))
        {
            return;
        }

        HydraPhase currentPhase = hydra.getPhase();
        int animationId = actor.getAnimation();

        // The FLAME phase advances on its flame animation and every other phase on its attack
        // animation; e.g. an attack animation during POISON moves to LIGHTNING.
        if ((equalsInt(animationId, currentPhase.getAttackAnimation()) && !isSame(currentPhase, HydraPhase.FLAME)) ||
                (equalsInt(animationId, currentPhase.getFlameAnimation()) && isSame(currentPhase, HydraPhase.FLAME)))
        {
            // Advance to the next phase; the last phase ends the fight
            switch (currentPhase)
            {
                case POISON:
                    hydra.setPhase(HydraPhase.LIGHTNING);
                    break;
                case LIGHTNING:
                    hydra.setPhase(HydraPhase.FLAME);
                    break;
                case FLAME:
                    hydra.setPhase(HydraPhase.ENRAGED);
                    break;
                case ENRAGED:
                    // Returns at once so the overhead-text check below, which calls
                    // `hydra.setAggressive`, never runs with a null `hydra`.
                    hydra = null;
                    poisonProjectiles.clear();
                    return;
                default:
                    break;
            }
        }
        else if (equalsInt(animationId, currentPhase.getSpecialAnimation()) && isNonZero(currentPhase.getSpecialAnimation()))
        {
            // Only a nonzero special animation can reset, so a phase whose special id is 0 never
            // triggers this branch.
            hydra.reset();
        }

        if (isNonNull(actor.getOverheadText()) && actor.getOverheadText().contains(strings[constants[1]]))
        {
            // `constants[0]` is 0, so this sets the flag to false.
            hydra.setAggressive(constants[0] != 0);
        }

        if (!poisonProjectiles.isEmpty())
        {
            // A projectile counts as expired once its end cycle is earlier than the current game
            // cycle.
            poisonProjectiles.values().removeIf(p -> p.getEndCycle() < client.getGameCycle());
        }
    }

    @Subscribe
    public void onOverheadTextChanged(OverheadTextChanged event)
    {
        Actor actor = event.getActor();

        if (!isNonNull(hydra) || !isSame(actor, hydra.getNpc())) { return; }
        if (isNull(actor.getOverheadText())) { return; }

        // Any non-null overhead text on the tracked NPC sets aggression to false.
        hydra.setAggressive(constants[0] != 0);
    }

    @Subscribe
    public void onNpcChanged(NpcChanged npcChanged)
    {
        NPC npc = npcChanged.getNpc();


        if (!isNonNull(hydra) || !isSame(npc, hydra.getNpc())) { return; }

        // Ids 8619, 8620 and 8621 force the phase directly, which corrects it if an animation was
        // missed; other ids leave the phase as it is.
        switch (npc.getId())
        {
            case 8619:
                hydra.setPhase(HydraPhase.LIGHTNING);
                break;
            case 8620:
                hydra.setPhase(HydraPhase.FLAME);
                break;
            case 8621:
                hydra.setPhase(HydraPhase.ENRAGED);
                break;
            default:
                break;
        }
    }


    @Subscribe
    public void onProjectileMoved(ProjectileMoved event)
    {
        Projectile projectile = event.getProjectile();
        // Passes only while the current game cycle is still below the projectile's start cycle, so
        // each projectile is handled before it launches.
        boolean shouldWait = !isNonNull(hydra) || isAtLeast(client.getGameCycle(), projectile.getStartCycle());

        if (shouldWait) { return; }

        int projectileId = projectile.getId();
        boolean isHydraProjectile = equalsInt(hydra.getPhase().getProjectileId(), projectileId);

        if (isHydraProjectile)
        {
            // The reset happens before any recording once the attack count reaches the phase's
            // shot limit.
            boolean shouldResetHydra = isAtLeast(hydra.getAttackCount(), hydra.getMaxShots());
            if (shouldResetHydra) {hydra.reset();}

            // `constants[3]` is 1644; only that id records tiles and refreshes `poisonTick`.
            boolean isPoisonProjectile = equalsInt(projectileId, constants[3]);
            if (isPoisonProjectile)
            {
                poisonProjectiles.put(event.getPosition(), projectile);
                poisonTiles.add(event.getPosition());
                poisonTick = client.getTickCount();
            }

            // Returning here keeps the boss's own projectile out of the magic and ranged check
            // below.
            return;
        }

        // `lastAttackTick` limits `handleAttack` to one call per tick, even when several magic or
        // ranged projectiles appear together.
        boolean hasNotAttackedThisTick = notEqualInt(client.getTickCount(), lastAttackTick);
        if (hasNotAttackedThisTick)
        {
            boolean isMagicProjectile = equalsInt(projectileId, AttackStyle.MAGIC.getId());
            boolean isRangedProjectile = equalsInt(projectileId, AttackStyle.RANGED.getId());
            if (isMagicProjectile || isRangedProjectile)
            {
                handleAttack(projectileId);
                lastAttackTick = client.getTickCount();
            }
        }
    }

    @Subscribe
    private void onChatMessage(ChatMessage event)
    {
        String message = event.getMessage();

        if (isNull(hydra)) { return; }

        // `strings[2]` clears aggression, while `strings[3]` marks the current tick as the next
        // attack tick.
        boolean isAggressionMessage = message.equals(strings[constants[4]]);
        if (isAggressionMessage)
        {
            hydra.setAggressive(constants[0] != 0);
        }
        else
        {
            boolean isNextTickMessage = message.equals(strings[constants[5]]);
            if (isNextTickMessage)
            {
                hydra.setNextAttackTick(client.getTickCount());
            }
        }
    }

    private void handleAttack(int projectileId)
    {
        // When the projectile id differs from the wrapper's current style id, `attack()` is
        // called; when it matches, `idle()` is called.
        boolean shouldAttack = notEqualInt(projectileId, hydra.getAttackStyle().getId());
        if (shouldAttack)
        {
            hydra.attack();
        }
        else
        {
            hydra.idle();
        }
    }

    public int getTicksUntilPoison()
    {
        // Counts down from 42 ticks after the last death, e.g. 10 ticks after the despawn gives
        // 32; past 42 the result is negative.
        return constants[2] - getTicksSinceDeath();
    }

    public int getTicksSinceDeath()
    {
        // `deathTick` starts at 0, so before any despawn this is simply the client's tick count.
        return client.getTickCount() - deathTick;
    }

    public Set<LocalPoint> getPoisonTiles()
    {
        // E.g. with `poisonTick` at 100, the set clears from tick 118 on; the live set is
        // returned, so callers see later changes.
        boolean shouldClearTiles = isAtLeast(client.getTickCount() - poisonTick, constants[6]);

        if (shouldClearTiles)
        {
            poisonTiles.clear();
        }

        return poisonTiles;
    }

    public boolean isInHydraRegion()
    {
        boolean inInstancedRegion = client.isInInstancedRegion();

        // Outside an instance this returns false, because `constants[0]` is 0.
        if (!inInstancedRegion) { return constants[0] != 0; }

        int[] currentMapRegions = client.getMapRegions();

        // Both arrays must have the same length and the same ids in the same order.
        return Arrays.equals(currentMapRegions, targetMapRegions);
    }

    public void findHydra()
    {
        // The kill count restarts at 0 whenever tracking is started this way.
        kills = constants[0];

        NPC nearestHydra = NPCs.getNearest(Hydra::isHydra);

        hydra = new Hydra(nearestHydra);
    }

    /**
     * Hashes the key bytes and uses the digest as the Blowfish key, then Base64-decodes the text
     * and decrypts it as UTF-8; any exception is printed and null is returned.
     */
    private static String decryptBlowfish(String encryptedText, String key)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");

            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            keyBytes = sha.digest(keyBytes);

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "Blowfish");

            Cipher cipher = Cipher.getInstance("Blowfish");
            // `constants[4]` is 2, the value of `Cipher.DECRYPT_MODE`.
            cipher.init(constants[4], keySpec);

            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder()
                    .decode(encryptedText.getBytes(StandardCharsets.UTF_8)));

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the text, then XORs each char with the key repeated
    private static String xorDecode(String encodedText, String key)
    {
        encodedText = new String(Base64.getDecoder()
                .decode(encodedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // The key index starts at 0 and wraps by modulo; e.g. with a 3-char key, the fourth char
        // is XORed with `keyChars[0]`.
        int keyIndex = constants[0];

        for (char c : encodedText.toCharArray())
        {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decoded);
    }

    private static void initConstants()
    {
        // Must run before anything else in the static block, since the string table, the region
        // array and `kills` all index into this table.
        constants = new int[16];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 42;
        constants[3] = 1644;
        constants[4] = 2;
        constants[5] = 3;
        constants[6] = 18;
        constants[7] = 59;
        constants[8] = 43;
        constants[9] = 4;
        constants[10] = 5;
        constants[11] = 5279;
        constants[12] = 5280;
        constants[13] = 5535;
        constants[14] = 5536;
        constants[15] = 6;
    }

    private static void initStrings()
    {
        // Six slots, filled at indexes 0, 1, 2, 3, 4 and 5 through `constants` 0, 1, 4, 5, 9 and
        // 10.
        strings = new String[constants[15]];
        strings[constants[0]] = xorDecode("", "");
        strings[constants[1]] = xorDecode("", "");
        strings[constants[4]] = decryptBlowfish("", "");
        strings[constants[5]] = decryptBlowfish("", "");
        strings[constants[9]] = decryptBlowfish("", "MZATE");
        strings[constants[10]] = decryptBlowfish("", "");
    }

    private static boolean isNonZero(int a)
    {
        return a != 0;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isNonNull(Object o)
    {
        return o != null;
    }

    /**
     * Compares references, not `equals`, so only the same object instance matches.
     */
    private static boolean isSame(Object a, Object b)
    {
        return a == b;
    }

    private static boolean equalsInt(int a, int b)
    {
        return a == b;
    }

    private static boolean notEqualInt(int a, int b)
    {
        return a != b;
    }

    /**
     * Inclusive: equal values count as reaching the bound.
     */
    private static boolean isAtLeast(int a, int b)
    {
        return a >= b;
    }

}
