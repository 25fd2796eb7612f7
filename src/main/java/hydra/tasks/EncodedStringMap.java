package hydra.tasks;

import java.util.HashMap;

// HydraLootFinder's item-value table. Its entries are loot names that the code hides and the first
// commit holds none of them, so the table is empty.
class EncodedStringMap extends HashMap<String, Integer>
{
}
