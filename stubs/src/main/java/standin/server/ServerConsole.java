// Stand-in for the Paper server's console; its lines are in README.md.
package standin.server;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerConsole {
    public final Server server = new Server();
    public final JavaPlugin plugin;

    public ServerConsole(File folder, boolean placeholderApi) throws ReflectiveOperationException {
        Bukkit.setServer(server);
        if (placeholderApi) {
            new PlaceholderAPIPlugin().enable(new PluginDescriptionFile(new ByteArrayInputStream(
                    "name: PlaceholderAPI".getBytes())), new File(folder.getParentFile(), "PlaceholderAPI"));
        }
        PluginDescriptionFile description = new PluginDescriptionFile(
                ServerConsole.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.enable(description, folder);
    }

    public void handle(String line) {
        String[] w = line.trim().split(" +");
        Player p = w.length > 1 ? server.getPlayer(w[1]) : null;
        // Paper's console has no join, quit, move or look, and its tps only reports the rate,
        // which this tps sets.
        switch (w[0]) {
            case "join" -> server.join(w[1], w.length > 2 && w[2].equals("op"));
            case "quit" -> server.quit(p);
            case "move" -> p.teleport(new Location(p.getWorld(), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            case "look" -> look(p);
            case "tps" -> server.tps = Double.parseDouble(w[1]);
            default -> {
                // Paper's console runs any line as a command; here only a slash line does, and
                // others start with a player name.
                if (line.startsWith("/")) {
                    server.dispatch(server.console, line.substring(1));
                    return;
                }
                Player sender = server.getPlayer(w[0]);
                String rest = line.substring(w[0].length()).trim();
                if (rest.startsWith("/")) {
                    server.dispatch(sender, rest.substring(1));
                } else {
                    server.chat(sender, rest);
                }
            }
        }
    }

    private static void look(Player p) {
        System.out.println(p.getName() + " at " + p.location + ", health " + p.health + ", food " + p.foodLevel
                + ", fire " + p.fireTicks + ", " + p.gameMode + ", walk speed " + p.walkSpeed + ", fly speed "
                + p.flySpeed + ", op " + p.isOp() + "\nlist name: " + p.listName + "\nheader: " + p.header
                + "\nfooter: " + p.footer + "\nopen: " + p.openInventory + "\nworld time " + p.getWorld().time
                + ", storm " + p.getWorld().storm + ", thundering " + p.getWorld().thundering);
    }

    public void stop() { server.getPluginManager().disablePlugins(); }

    public static void main(String[] args) throws Exception {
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
