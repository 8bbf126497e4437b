package that.region;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Vets block placing, breaking and bucket use through doCheck, which cancels the event and sends
 * the deny message when Functions.canPlace refuses the block. Because canPlace may create or grow
 * the player's region, any of these actions, breaking included, can claim land. Admins holding the
 * test item can right-click a block to list the regions touching it.
 */
public class RegionListener implements Listener {

	@EventHandler(priority = EventPriority.HIGH)
	public void onBlockPlace(BlockPlaceEvent event) {
		doCheck(event.getBlock(), event.getPlayer(), event);
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onBlockBreak(BlockBreakEvent event) {
		doCheck(event.getBlock(), event.getPlayer(), event);
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerBucket(PlayerBucketFillEvent event) {
		// The block checked is the one next to the clicked face, not the clicked block itself.
		Block block = event.getBlockClicked().getRelative(event.getBlockFace());
		doCheck(block, event.getPlayer(), event);
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerBucket(PlayerBucketEmptyEvent event) {
		Block block = event.getBlockClicked().getRelative(event.getBlockFace());
		doCheck(block, event.getPlayer(), event);
	}

	// admins right-clicking with the test item get a list of the regions at that block
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Returns early unless an admin right-clicked a block while holding an item whose type id
		// equals Plugin.test_id.
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

		if (!event.getPlayer().hasPermission(Plugin.admin_perm)) return;

		if (event.getPlayer().getItemInHand() == null) return;

		if (event.getPlayer().getItemInHand().getTypeId() != Plugin.test_id) return;

		Block block = event.getClickedBlock();
		Player player = event.getPlayer();
		int x = block.getX();
		int y = block.getY();
		int z = block.getZ();

		// Regions touching the block through a face neighbour are listed too, not only those
		// containing it.
		List<Region> regions = Functions.getInstance().getRegions(player, x, y, z);

		for (Region region : regions)
			player.sendMessage(Plugin.format + "Region: " + region.owner + " Volume: " + region.getVolume());
		if (regions.size() == 0)
			player.sendMessage(Plugin.format + "No regions!");

		// Cancelled so the test click has no other effect on the block.
		event.setCancelled(true);
	}

	public void doCheck(Block block, Player player, Cancellable event) {
		// Events already cancelled by earlier handlers are left alone, so no region is created or
		// grown for them.
		if (event.isCancelled()) return;

		// Bypass holders skip canPlace entirely, so they never create or extend regions.
		if (player.hasPermission(Plugin.bypass_perm)) return;

		int x = block.getX();
		int y = block.getY();
		int z = block.getZ();

		if (!Functions.getInstance().canPlace(player, x, y, z)) {
			player.sendMessage(Plugin.format + Plugin.deny);
			event.setCancelled(true);
		}

	}

}
