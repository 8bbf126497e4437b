/*
 * Decides whether a player may change a block, and keeps each world's per-player regions up to
 * date as a side effect. Regions live in the shared manager's regions map, keyed by world name and
 * then by owner name, so each owner name has at most one region per world. Friend lists and
 * enabled-world flags sit in the same manager. canPlace reads and changes these maps and then asks
 * the manager to save the player's region, while the friend methods save the player's record. A
 * block counts as touching a region when the region contains the block or any of its six face
 * neighbours.
 */
package that.region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class Functions {

	/**
	 * Created on the first getInstance call around the JSON manager singleton, with no
	 * synchronisation.
	 */
	private static Functions instance = null;
	private final RegionManager manager;

	Functions(RegionManager manager) {
		this.manager = manager;
	}

	public static Functions getInstance() {
		if (instance == null)
			instance = new Functions(JSONRegionManager.getInstance());
		return instance;
	}

	public List<Region> getRegions(Player player, int x, int y, int z) {
		List<Region> result = new ArrayList<Region>();
		// A world with no map yet gives an empty list; otherwise every region touching the block
		// is returned, in map iteration order.
		Map<String, Region> regions = manager.regions.get(player.getWorld().getName());
		if (regions == null) return result;
		Set<String> keys = regions.keySet();
		for (String key : keys) {
			Region region = regions.get(key);
			boolean contains = region.contains(x + 1, y, z) || region.contains(x - 1, y, z) || region.contains(x, y, z + 1) || region.contains(x, y, z - 1) || region.contains(x, y + 1, z) || region.contains(x, y - 1, z) || region.contains(x, y, z);
			if (contains) result.add(region);
		}
		return result;
	}

	public boolean canPlace(Player player, int x, int y, int z) {
		World world = player.getWorld();

		// Unknown or disabled worlds impose no limits and never get regions.
		if (!isEnabled(world)) return true;
		// Makes sure the world map exists, so the lookups below and the new-region put have a map
		// to use.
		if (!manager.regions.containsKey(world.getName()))
			manager.regions.put(world.getName(), new HashMap<String, Region>());

		Map<String, Region> regions = manager.regions.get(world.getName());
		Set<String> keys = regions.keySet();

		//checks for conflicts
		for (String owner : keys) {
			Region region = regions.get(owner);

			boolean contains = region.contains(x + 1, y, z) || region.contains(x - 1, y, z) || region.contains(x, y, z + 1) || region.contains(x, y, z - 1) || region.contains(x, y + 1, z) || region.contains(x, y - 1, z) || region.contains(x, y, z);

			// Any touching region owned by someone who has not listed this player as a friend
			// refuses the change, even when the player's own region also touches the block.
			if (contains) {
				if (!owner.equalsIgnoreCase(player.getName()))
					if (!isFriend(player, owner))
						return false;
			}
		}

		// checks for extension
		for (String owner : keys) {
			Region region = regions.get(owner);
			boolean contains = region.contains(x + 1, y, z) || region.contains(x - 1, y, z) || region.contains(x, y, z + 1) || region.contains(x, y, z - 1) || region.contains(x, y + 1, z) || region.contains(x, y - 1, z) || region.contains(x, y, z);
			// The first touching region found decides: the player's own region is stretched to
			// take in the block, and a friend's region allows it.
			if (contains) {
				if (owner.equalsIgnoreCase(player.getName())) {
					boolean update = false;

					// Growth happens only while the current volume is at most Plugin.max_volume.
					// Example: with minX 0 and maxX 10, a block at x 11 whose neighbour at x 10 is
					// contained sets maxX to 11; a block already inside changes no bound and skips
					// the save.
					if (region.getVolume() <= Plugin.max_volume) {

						if (x > region.maxX) {
							region.maxX = x;
							update = true;
						}

						if (x < region.minX) {
							region.minX = x;
							update = true;
						}

						if (y > region.maxY) {
							region.maxY = y;
							update = true;
						}

						if (y < region.minY) {
							region.minY = y;
							update = true;
						}

						if (z > region.maxZ) {
							region.maxZ = z;
							update = true;
						}

						if (z < region.minZ) {
							region.minZ = z;
							update = true;
						}
					}

					// A failed save is printed and the change is still allowed.
					if (update) {
						// update area
						try {
							manager.saveRegion(player);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					return true;
				} else if (isFriend(player, owner)) return true;

			}
		}

		// creates new region
		if (!regions.containsKey(player.getName())) {
			// Reached when no touching region accepted the block. A player with no region in this
			// world gets a new one starting at this block; one who already owns a region elsewhere
			// in the world is refused.
			Region region = new Region(x, y, z, player.getName());
			regions.put(player.getName(), region);
			try {
				manager.saveRegion(player);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else return false;
	}

	/**
	 * Worlds that were never set count as disabled.
	 */
	public boolean isEnabled(World world) {
		String worldName = world.getName();
		if (manager.enabledWorlds.containsKey(worldName))
			return manager.enabledWorlds.get(worldName);
		else return false;
	}

	/**
	 * Only memory changes here; Plugin saves the meta afterwards.
	 */
	public void setEnabled(World world, boolean enable) {
		String worldName = world.getName();
		manager.enabledWorlds.put(worldName, enable);
	}

	public void addFriend(Player player, String friend) {
		// Friend names are stored lower-cased so isFriend can match them against the lower-cased
		// player name.
		friend = friend.toLowerCase();
		try {
			manager.savePlayerToJSON(player);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The player must already have a list in friendsList, since it is fetched and used
		// directly; the player's record is saved both before and after the add.
		manager.friendsList.get(player.getName()).add(friend);
		try {
			manager.savePlayerToJSON(player);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeFriend(Player player, String friend) {
		friend = friend.toLowerCase();
		try {
			manager.savePlayerToJSON(player);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every copy goes, as the same buddy may have been added more than once.
		manager.friendsList.get(player.getName()).removeAll(Collections.singleton(friend));
		try {
			manager.savePlayerToJSON(player);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isFriend(Player player, String owner) {
		// The owner's list is found by exact name, and an owner with no list gives false; only the
		// player's side is lower-cased.
		if (!manager.friendsList.containsKey(owner)) return false;
		return manager.friendsList.get(owner).contains(player.getName().toLowerCase());
	}

}
