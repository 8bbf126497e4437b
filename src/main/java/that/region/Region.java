package that.region;

import org.json.simple.JSONObject;

/**
 * A player's region: the box between the min and max block on each axis, both ends included.
 */
public class Region {

	public int minX, maxX, minY, maxY, minZ, maxZ;

	public String owner;

	/**
	 * A new region of the one block at x, y, z.
	 */
	public Region(int x, int y, int z, String owner) {
		minX = maxX = x;
		minY = maxY = y;
		minZ = maxZ = z;
		this.owner = owner;
	}

	/**
	 * Reads the bounds that getDataJSON wrote. The parser gives numbers back as Long.
	 */
	public Region(JSONObject data, String owner) {
		minX = ((Number) data.get("minX")).intValue();
		maxX = ((Number) data.get("maxX")).intValue();
		minY = ((Number) data.get("minY")).intValue();
		maxY = ((Number) data.get("maxY")).intValue();
		minZ = ((Number) data.get("minZ")).intValue();
		maxZ = ((Number) data.get("maxZ")).intValue();
		this.owner = owner;
	}

	public boolean contains(int x, int y, int z) {
		return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
	}

	/**
	 * The number of blocks inside, so a one-block region has volume 1.
	 */
	public long getVolume() {
		return (long) (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
	}

	@SuppressWarnings("unchecked")
	public JSONObject getDataJSON() {
		JSONObject data = new JSONObject();
		data.put("minX", minX);
		data.put("maxX", maxX);
		data.put("minY", minY);
		data.put("maxY", maxY);
		data.put("minZ", minZ);
		data.put("maxZ", maxZ);
		return data;
	}

}
