package us.pellalin.wtp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Util {
	/**
	 * Shortcut for:
	 * ChatColor.translateAlternateColorCodes('&', message);
	 *
	 * @param String The String to be parsed
	 * @return The color coded string
	 */
	public static String color(String s){return ChatColor.translateAlternateColorCodes('&', s);}
	public static String strip(String s){return ChatColor.stripColor(s);}
	/**
	 * Shortcut for:
	 * ChatColor.translateAlternateColorCodes('&', message);
	 *
	 * @param List The String to be parsed
	 * @return The color coded string
	 */
	public static List<String> color(List<String> list){
		// Builds a new list and leaves the input list unchanged.
		List<String> colored = new ArrayList<>();
		list.forEach(s -> colored.add(color(s)));
		return colored;
	}
	/**
	 * Round a double to the nearest hundredth place.
	 *
	 * @param double The number from which the rounded number will be returned
	 * @return The rounded number
	 */
	public static double round(double num){
		// Casts to int, so digits past the hundredth are dropped toward zero rather than rounded:
		// 2.679 gives 2.67 and -1.239 gives -1.23.
		return (double)((int)(num * 100)) / 100;
	}
	/**
	 * Fetches a file of a certain name in the plugin folder.
	 * If the file does not exist and create is true it will save the plugin resource with
	 * the name of the fileName parameter.
	 *
	 * @param Plugin The plugin that owns the file
	 * @param String The name of the file to get from the plugin folder
	 * @param boolean Whether or not to create file if it does not exist
	 * @return The file object from the plugin folder as specified by the arguments
	 */
	public static File getFile(Plugin p, String name, boolean create){
		//Ensure that the plugin folder actually exists
		if(!p.getDataFolder().exists()) p.getDataFolder().mkdirs();
		File file = new File(p.getDataFolder(), name);
		try{
			// Saves the bundled resource only when asked. Bukkit throws IllegalArgumentException
			// when no such resource exists, and then null is returned.
			if(!file.exists() && create) p.saveResource(name, false);
		}catch(IllegalArgumentException e){
			e.printStackTrace();
			return null;
		}
		return file;
	}
	public static File getFile(Plugin p, String name){return getFile(p, name, false);}
	/**
	 * Fetches a YamlConfiguration instance of a file in the plugin folder
	 *
	 * @param Plugin The plugin that owns the file
	 * @param String Name of the file from which the YamlC should be created
	 * @return The YamlConfiguration associated with the file arg
	 */
	public static YamlConfiguration getConfiguration(Plugin p, String name){
		return YamlConfiguration.loadConfiguration(getFile(p, name));
	}
	/**
	 * Fetches a YamlConfiguration instance from a file
	 *
	 * @param File The file that contains the data to load
	 * @return The YamlConfiguration associated with the file arg
	 */
	public static YamlConfiguration getConfiguration(File file){
		if(file != null) return YamlConfiguration.loadConfiguration(file);
		return null;
	}
	/**
	 * Saves a YamlConfiguration instance to a file in a plugin's DataFolder
	 *
	 * @param YamlConfiguration The YamlConfig to be saved
	 * @param Plugin The plugin that owns the YamlConfiguration, provides the file path
	 * @param String The name of the file to save the YamlConfig to
	 */
	public static void save(Plugin p, YamlConfiguration configuration, String name){
		try{
			configuration.save(Util.getFile(p, name));
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	/**
	 * Takes a time in milliseconds and formats it to a shortcut form of the time,
	 * excluding all unnecessary time intervals(ex: '0 hrs, 10 mins, 15 secs; will only have 10 mins, 15 secs').
	 *
	 * @param Long The time in milliseconds
	 * @return The shortcut time
	 */
	public static String timeFromMillis(long time){
		// Each unit is cut from the total, and the shown remainders come from subtracting the next
		// larger unit. For example, 3,723,000 ms gives s=3723, m=62, h=1, which prints "1 hour, 2
		// min, 3 sec".
		long s = time / 1000; //sec
		long m = s / 60; //min
		long h = m / 60;
		long d = h / 24;
		// Only day and hour labels get a plural "s", and only when the count is above 1. Negative
		// input falls through to the seconds branch, so -5000 gives "-5 sec".
		if(d >= 1){
			return String.format(
					"%d day"+(d > 1 ?"s":"")+", %d hour"+(h-(d*24) > 1 ?"s":"")+", %d min, %d sec", d, h-(d*24), m-(h*60), s-(m*60));
		}else if(h >= 1){
			return String.format(
					"%d hour"+(h > 1 ?"s":"")+", %d min, %d sec", h, m-(h*60), s-(m*60));
		}else if(m >= 1){
			return String.format("%d min, %d sec", m, s-(m*60));
		}else{
			return String.format("%d sec", s);
		}
	}
	/**
	 * Formats a time in seconds. See timeFromMillis(long).
	 *
	 * @param Long The time in seconds
	 * @return The shortcut time
	 */
	public static String timeFromSec(long time){
		return timeFromMillis(time*1000);
	}
	/**
	 * Dynamic messaging Util
	 */
	public static class Messages{

		private Map<String, String> messages = new HashMap<>();
		private File file;
		private YamlConfiguration config;

		/**
		 * Constructor.
		 *
		 * @param Map Map<String, String> to load messages from. Used for pre-config messages.
		 */
		public Messages(Map<String, String> map, Plugin p){
			this(p);
			map.putAll(messages);
			this.messages = map;
		}

		public Messages(Plugin p){
			//Assure plugin folder exists
			if(!p.getDataFolder().exists()) p.getDataFolder().mkdirs();

			file = new File(p.getDataFolder(), "messages.yml");
			if(!file.exists()) {try{file.createNewFile();}catch(Exception e){}}
			if(file.exists()) config = YamlConfiguration.loadConfiguration(file);
			// Only the direct children of "messages" are loaded, each read as a string.
			if(config.isConfigurationSection("messages")){
				for(String s : config.getConfigurationSection("messages").getValues(false).keySet()){
					messages.put(s, config.getString("messages."+s));
				}
			}
		}

		/**
		 * Sends a message or formatted message to a player.
		 *
		 * @param Player
		 * @param String The name of the message you wish to be sent
		 * @param String... Values to replace %s with in the order present in the message
		 */
		public void send(CommandSender pl, String key, String... replace){
			String message = getMessage(key);
			String pre = getMessage("prefix");
			// A missing or empty message, or a null sender, sends nothing. The prefix is added
			// even when it is empty.
			if(message.isEmpty() || pl == null){return;}
			// Each value fills the next %s in order. Values beyond the number of placeholders
			// change nothing.
			for(String rep : replace){message = message.replaceFirst("%s", rep);}
			pl.sendMessage(color(pre+message));
		}
		/**
		 * Grabs the message associated with the name arg.
		 *
		 * @param String The name of the message you wish to grab
		 */
		public String getMessage(String s){return color(messages.getOrDefault(s, ""));}

		/**
		 * This is the live map, so changes to it affect what send and saveMessages use.
		 */
		public Map<String, String> getMessages(){return messages;}
		/**
		 * Adds messages to be stored.
		 *
		 * @param String The messages you want to add in the format name-message or message
		 */
		public void addMessages(String... messages){
			//To ease input
			if(messages.length == 2 && !messages[0].contains("-") && !messages[0].contains("/")
					&& !messages[0].contains("~")){
				this.messages.put(messages[0], messages[1]);
				return;
			}
			for(String s : messages){
				if(s.contains("-")){
					// Only the first two pieces are kept, so "a-b-c" stores "b" under "a". The
					// separators are checked in the order -, /, ~, and a string with none of them
					// is ignored.
					this.messages.put(s.split("-")[0], s.split("-")[1]);
				}else if(s.contains("/")){
					this.messages.put(s.split("/")[0], s.split("/")[1]);
				}else if(s.contains("~")){
					this.messages.put(s.split("~")[0], s.split("~")[1]);
				}
			}
		}

		public void addMessage(String key, String value){
			this.messages.put(key, value);
		}
		public void put(String key, String value){
			this.messages.put(key, value);
		}
		/**
		 * Saves messages to the messages.yml file in the plugin folder.
		 */
		public void saveMessages(){
			try{
				// Only keys still in the map are written. Keys already in the file are left as
				// they are.
				for(String s : messages.keySet()) config.set("messages."+s, messages.get(s));
				config.save(file);
			}catch(Exception e){}
		}
		/**
		 * Reloads messages from the messages.yml file in the plugin folder.
		 */
		public void reloadMessages(){
			try{
				config = YamlConfiguration.loadConfiguration(file);
				// The map is cleared first, so entries added in memory but never saved are
				// dropped.
				messages.clear();
				if(config.isConfigurationSection("messages")){
					for(String s : config.getConfigurationSection("messages").getValues(false).keySet()){
						messages.put(s, config.getString("messages."+s));
					}
				}
			}catch(Exception e){}
		}

	}

}
