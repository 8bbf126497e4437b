/*
 * Keeps regions, per-world enable flags and per-player friend lists in memory, and stores the last
 * two as single-line JSON objects under a plugin folder. The load methods fill the maps from their
 * files and treat a missing or empty file as nothing to load. The save methods re-read the file,
 * write the in-memory entries over it and rewrite the whole file, so keys that exist only in the
 * file are kept. Subclasses handle loading and saving regions.
 */
package that.region;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Abstract class for region management
 */

public abstract class RegionManager {
    /**
     * The paths are relative to the process working directory, and each file holds one JSON object
     * on its first line.
     */
    File regionFile = new File("plugins/ThatRegionPlugin/regions.json");
    File playerFile = new File("plugins/ThatRegionPlugin/players.json");
    File metaFile = new File("plugins/ThatRegionPlugin/meta.json");

    public Map<String, Map<String, Region>> regions = new HashMap<>(); // Worlds, owner names, regions
    
    public Map<String, Boolean> enabledWorlds = new HashMap<>(); // World names, yes/no

    public Map<String, List<String>> friendsList = new HashMap<>(); // Names, Friends

    public abstract void loadRegions() throws Exception;
    
    public void loadMetaFromJSON() throws Exception {
        boolean fresh = false;
        // A missing file is created empty, and the method then returns without changing
        // enabledWorlds.
        if (!metaFile.exists()) {
            metaFile.getParentFile().mkdirs();
            metaFile.createNewFile();
            fresh = true;
        }
        if (fresh) return;
        JSONParser parser = new JSONParser();
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(metaFile)));
        // Only the first line is read, which matches saveMetaToJSON writing the object with no
        // line breaks.
        String line = br.readLine();
        br.close();
        if (line == null || line.equals("")) return;
        JSONObject worlds = (JSONObject)parser.parse(line); // Keep it as an object
        Set keys = worlds.keySet();
        // Copy each entry into the map
        for (Object key : keys) {
            String k = (String)key;
            // Each value must be a JSON boolean, because the cast and unboxing throw on null or
            // any other type.
            boolean allow = (Boolean)worlds.get(k);
            // File entries overwrite matching keys, and keys absent from the file stay in the map.
            enabledWorlds.put(k, allow);
        }
    }

    public void loadPlayersFromJSON() throws Exception {
        boolean fresh = false;
        if (!playerFile.exists()) {
            playerFile.getParentFile().mkdirs();
            playerFile.createNewFile();
            fresh = true;
        }
        if (fresh) return;
        JSONParser parser = new JSONParser();
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(playerFile)));
        String line = br.readLine();
        br.close();
        if (line == null || line.equals("")) return;
        JSONObject players = (JSONObject)parser.parse(line); // Keep it as an object
        Set keys = players.keySet();
        // Copy each entry into the map
        for (Object key : keys) {
            String k = (String)key;
            JSONArray list = (JSONArray)players.get(k);
            // Copies the array into a new list; for example {"a":["b","c"]} maps a to [b, c].
            List<String> pList = new ArrayList<>(list);
            friendsList.put(k, pList);
        }
    }

    public void savePlayerToJSON(Player player) throws Exception {
        boolean fresh = false;
        String playerName = player.getName();
        if (!playerFile.exists()) {
            playerFile.getParentFile().mkdirs();
            playerFile.createNewFile();
            fresh = true;
        }
        // Gives a new player an entry, so an empty array is written and the lookup below never
        // returns null.
        if (!friendsList.containsKey(playerName)) friendsList.put(playerName, new ArrayList<String>());
        JSONObject players;
        // A freshly created or blank file starts an empty object; otherwise the stored players are
        // parsed so they can be written back.
        if (fresh) players = new JSONObject();
        else {
            JSONParser parser = new JSONParser();
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(playerFile)));
            String line = br.readLine();
            br.close();
            if (line == null || line.equals("")) players = new JSONObject();
            else players = (JSONObject)parser.parse(line);
        }
        
        
        JSONArray data = new JSONArray();
        data.addAll(friendsList.get(playerName));
        // Replaces only this player's key and keeps the other players read from the file.
        players.put(playerName, data);
        // Write
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(playerFile)));
        writer.write(players.toJSONString());
        writer.flush();
        writer.close();
    }

    public void saveMetaToJSON() throws Exception {
        boolean fresh = false;
        if (!metaFile.exists()) {
            metaFile.getParentFile().mkdirs();
            metaFile.createNewFile();
            fresh = true;
        }
        JSONObject worlds;
        if (fresh) worlds = new JSONObject();
        else {
            JSONParser parser = new JSONParser();
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(metaFile)));
            String line = br.readLine();
            br.close();
            if (line == null || line.equals("")) worlds = new JSONObject();
            else worlds = (JSONObject)parser.parse(line);
        }
        Set<String> keys = enabledWorlds.keySet();
        // Each world in memory overwrites the file's value, while worlds found only in the file
        // are kept, so saving never removes an entry.
        for (String key : keys) {
            worlds.put(key, enabledWorlds.get(key));
        }
        // Write
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(metaFile)));
        writer.write(worlds.toJSONString());
        writer.flush();
        writer.close();
    }

    /**
     * Subclasses persist one owner's region in the named world; the Player overload below takes
     * the player instead.
     */
    public abstract void saveRegion(String playerName, String worldName) throws Exception;
    
    public abstract void saveRegion(Player player) throws Exception;
}
