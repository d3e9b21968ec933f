// Stand-in for the Paper server's console: enables the PlaceholderAPI stand-in, then the plug-in
// that plugin.yml on the class path names, and carries out console lines (see README.md).
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerConsole {
    public final Server server = new Server();
    public final JavaPlugin plugin;

    public ServerConsole(File folder, boolean placeholderApi) throws ReflectiveOperationException {
        Bukkit.setServer(server);
        if (placeholderApi) {
            new PlaceholderAPIPlugin().enable(new PluginDescriptionFile("PlaceholderAPI", "1.0",
                    PlaceholderAPIPlugin.class.getName()), new File(folder.getParentFile(), "PlaceholderAPI"));
        }
        PluginDescriptionFile description = new PluginDescriptionFile(
                ServerConsole.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.enable(description, folder);
    }

    public void handle(String line) {
        String[] w = line.trim().split(" +");
        Player p = w.length > 1 ? server.getPlayer(w[1]) : null;
        switch (w[0]) {
            case "join" -> server.join(w[1], w.length > 2 && w[2].equals("op"));
            case "quit" -> server.quit(p);
            case "move" -> p.teleport(new Location(p.getWorld(), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            case "click" -> click(p, Integer.parseInt(w[2]));
            case "look" -> look(p);
            case "tps" -> server.tps = Double.parseDouble(w[1]);
            default -> {
                if (line.startsWith("/")) {
                    server.dispatch(server.console, line.substring(1));
                    return;
                }
                Player sender = server.getPlayer(w[0]);
                String rest = line.substring(w[0].length()).trim();
                if (sender == null) {
                    System.out.println("No player " + w[0] + " is online.");
                } else if (rest.startsWith("/")) {
                    server.dispatch(sender, rest.substring(1));
                } else {
                    server.chat(sender, rest);
                }
            }
        }
    }

    /** A click that no listener cancels picks the item up, out of its slot. */
    private void click(Player p, int slot) {
        Inventory inventory = p.getOpenInventory();
        if (inventory == null) {
            System.out.println(p.getName() + " has no inventory open.");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(p, inventory, slot);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && slot < inventory.getSize()) {
            System.out.println(p.getName() + " took " + inventory.getItem(slot));
            inventory.setItem(slot, null);
        }
    }

    private void look(Player p) {
        System.out.println(p.getName() + " at " + p.getLocation() + ", health " + p.getHealth() + ", food "
                + p.getFoodLevel() + ", fire " + p.getFireTicks() + ", " + p.getGameMode() + ", walk speed "
                + p.getWalkSpeed() + ", fly speed " + p.getFlySpeed() + ", op " + p.isOp());
        System.out.println("list name: " + p.getPlayerListName() + "\nheader: " + p.getPlayerListHeader()
                + "\nfooter: " + p.getPlayerListFooter() + "\nopen: " + p.getOpenInventory());
        System.out.println("world time " + p.getWorld().getTime() + ", storm " + p.getWorld().hasStorm()
                + ", thundering " + p.getWorld().isThundering());
    }

    public void stop() { server.getPluginManager().disablePlugins(); }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        ServerConsole console = new ServerConsole(new File("run/plugins/Dalravo"), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                if (!line.isBlank()) console.handle(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        console.stop();
        System.exit(0);
    }
}
