/*
 * Runs the WildTP plugin end to end through a Console in a temporary server folder and checks the
 * text it prints. Each test may write settings to config.yml, then start the Console, which loads
 * the built classes from target/classes. run() types lines at the Console and returns only what
 * those lines printed, because it clears the shared byte buffer first. where() adds a "where" line
 * and parses the player's world and coordinates from the reply. Tests that change a file while the
 * plugin runs then type "/wild reload" so the new values are used.
 */
package us.pellalin.wtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import us.pellalin.standin.Console;

/** The jobs of ../shared/jobs.md, typed at the stand-in server that loads plugin.yml and Core from target/classes. */
public class JobsTest {
    // The time left of the default 60 seconds' cooldown, read right after it starts
    private static final Pattern COOLDOWN = Pattern.compile("You are currently in cooldown for (5\\d sec|1 min, 0 sec) seconds");
    /**
     * Groups are 1 player, 2 world, 3 x, 4 y and 5 z, so num(m, 5) is the z coordinate.
     */
    private static final Pattern WHERE = Pattern.compile("(\\w+) (\\w+) (-?\\d+) (-?\\d+) (-?\\d+)");

    /**
     * A new root is made for each test, so config.yml and cooldowns.yml never carry over from one
     * test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The Console prints into this buffer with autoflush on, so bytes.toString sees each line as
     * soon as it is printed.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private Console console;

    // Sets config.yml paths to values, over the data folder's file or else the defaults
    private void config(Object... settings) throws IOException {
        File file = new File(folder.getRoot(), "plugins/WildTP/config.yml");
        YamlConfiguration c = YamlConfiguration.loadConfiguration(file.exists() ? file : new File("src/main/resources/config.yml"));
        for (int i = 0; i < settings.length; i += 2) c.set((String) settings[i], settings[i + 1]);
        file.getParentFile().mkdirs();
        c.save(file);
    }

    /**
     * With no settings, no config.yml is written here, so the plugin writes its own on enable.
     * Calling start again over the same folder gives a fresh Console that reads the files the
     * previous one left behind.
     */
    private void start(Object... settings) throws Exception {
        if (settings.length > 0) config(settings);
        console = new Console(folder.getRoot(), new PrintStream(bytes, true, "UTF-8"));
        console.load(new File("target/classes"));
    }

    // Types the lines at the console and gives what they printed
    private String run(String... lines) throws Exception {
        // Output from starting and from earlier calls is dropped, so each result holds only what
        // these lines printed.
        bytes.reset();
        for (String line : lines) console.line(line);
        return bytes.toString("UTF-8");
    }

    // The player's place after the lines: world, x, y, z
    private Matcher where(String player, String... lines) throws Exception {
        run(lines);
        Matcher m = WHERE.matcher(run("where " + player));
        assertTrue(m.find());
        return m;
    }

    private static int num(Matcher m, int group) {
        return Integer.parseInt(m.group(group));
    }

    @Test
    public void enableWritesItsFilesAndRegistersTheCommandAndListeners() throws Exception {
        start();
        for (String name : new String[] {"config.yml", "messages.yml", "cooldowns.yml"}) {
            assertTrue(name, new File(folder.getRoot(), "plugins/WildTP/" + name).isFile());
        }
        // The move to 9 65 9 happens during the 5-second wait, so the pending teleport is
        // cancelled before any tick runs.
        String out = run("join Steve world", "perm Steve wildtp.wild", "Steve /wilderness", "move Steve 9 65 9");
        assertTrue(out, out.contains("Please wait 5.0 seconds") && out.contains("Teleporting cancelled because you moved"));
    }

    @Test
    public void wildSendsAfterTheDelayWithinTheBoundsAndStartsTheCooldown() throws Exception {
        start();
        // 99 ticks is one short of the 5-second delay at 20 ticks a second, so only the "please
        // wait" line is printed.
        assertEquals("[Steve] WildTP » Teleporting to random location. Please wait 5.0 seconds.\n",
                run("join Steve world", "perm Steve wildtp.wild", "Steve /wild", "tick 99"));
        // The hundredth tick sends Steve. The message reports y 64, while "where" reports y 66.
        String out = run("tick 1", "where Steve");
        Matcher m = Pattern.compile("teleported to (-?\\d+), 64, (-?\\d+) in world \\((\\d+) blocks away\\)\nSteve world (-?\\d+) 66 (-?\\d+)").matcher(out);
        assertTrue(out, m.find());
        int x = num(m, 4);
        int z = num(m, 5);
        assertEquals(x, num(m, 1));
        assertEquals(z, num(m, 2));
        assertTrue(x >= -1000 && x < 1000 && z >= -1000 && z < 1000);
        // The reported distance includes a height difference of one block. For example, x 3 and z
        // 4 give (int) Math.sqrt(9 + 1 + 16) = 5.
        assertEquals((int) Math.sqrt(x * x + 1 + z * z), num(m, 3));
        assertTrue(run("Steve /wild").contains("You are currently in cooldown"));
    }

    @Test
    public void wildWithNoDelaySendsAtOnceAndTellsOfWater() throws Exception {
        // Bounds of 0 to 4 lie entirely on the water filled below, so every draw lands on water. A
        // delay of 0 makes the teleport and its water warning print straight away, with no wait
        // message.
        start("teleportation.delay", 0, "teleportation.minimum-x", 0, "teleportation.maximum-x", 4,
                "teleportation.minimum-z", 0, "teleportation.maximum-z", 4);
        String out = run("fill world 0 64 0 4 64 4 WATER", "join Steve world", "perm Steve wildtp.wild", "Steve /wild", "where Steve");
        assertTrue(out, out.contains("You were teleported to") && out.contains("Could not find a valid location outside water")
                && out.contains("Steve world") && !out.contains("Please wait"));
        assertTrue(COOLDOWN.matcher(run("Steve /wild")).find());
    }

    @Test
    public void wildDuringTheCooldownSendsNobody() throws Exception {
        start();
        // The position is taken after the first teleport. The second /wild falls inside the
        // cooldown, so after another 100 ticks the position must be unchanged.
        Matcher before = where("Steve", "join Steve world", "perm Steve wildtp.wild", "Steve /wild", "tick 100");
        String out = run("Steve /wild");
        assertTrue(out, COOLDOWN.matcher(out).find());
        assertEquals(before.group(), where("Steve", "tick 100").group());
    }

    @Test
    public void wildRefusesWithoutPermissionInTheNetherOrUnlistedWorldsAndAtTheConsole() throws Exception {
        start();
        // The console's "/wild" adds no line to the expected output, and the final 100 ticks add
        // none either, so no refused player is sent later.
        assertEquals("[Steve] WildTP » You do not have permission for that\n"
                + "[Nora] WildTP » The world you are in does not allow that command\n"
                + "[Eve] WildTP » The world you are in does not allow that command\n",
                run("join Steve world", "Steve /wild", "join Nora world_nether", "perm Nora wildtp.wild", "Nora /wild",
                        "join Eve world_the_end", "perm Eve wildtp.wild", "Eve /wild", "/wild", "tick 100"));
    }

    @Test
    public void infoNamesTheAuthorAndVersion() throws Exception {
        start();
        assertEquals("[Steve] WildTP » Made by Zephyr42 - Version 1.0\n", run("join Steve world", "Steve /wild info"));
    }

    @Test
    public void reloadPutsTheNewConfigurationInForce() throws Exception {
        start();
        run("join Steve world", "perm Steve wildtp.wild", "perm Steve wildtp.reload", "join Eve world_the_end", "perm Eve wildtp.wild");
        // The command worlds become only world_the_end, which swaps who is refused. The zero delay
        // makes Eve's teleport print at once, in the new coordinate format.
        config("teleportation.delay", 0, "cords-format", "at %x%", "world-teleportation.command-worlds", Arrays.asList("world_the_end"));
        String out = run("Steve /wild reload", "Steve /wild", "Eve /wild");
        assertTrue(out, out.contains("Updated the configuration file") && out.contains("[Steve] WildTP » The world you are in does not allow")
                && out.contains("[Eve] WildTP » You were teleported to at "));
    }

    @Test
    public void clearEndsEveryCooldown() throws Exception {
        start();
        // Without wildtp.clear, "/wild clear" only brings up the cooldown message. Once the
        // permission is given, the cooldown is gone and the next /wild starts a new wait.
        String out = run("join Steve world", "perm Steve wildtp.wild", "Steve /wild", "tick 100", "Steve /wild clear");
        assertTrue(out, COOLDOWN.matcher(out).find());
        assertEquals("[Steve] WildTP » Cleared Cooldowns\n[Steve] WildTP » Teleporting to random location. Please wait 5.0 seconds.\n",
                run("perm Steve wildtp.clear", "Steve /wild clear", "Steve /wild"));
    }

    @Test
    public void debugShowsTheFactionsSettingsAndCooldowns() throws Exception {
        start();
        // The cooldown list holds exactly one entry, Steve's UUID mapped to a number.
        String out = run("join Steve world", "perm Steve wildtp.wild", "Steve /wild", "tick 100", "Steve /wild debug");
        assertTrue(out, out.contains("UseFactions: false\n") && out.contains("Hook: null\n") && out.contains("Wilderness: false\n")
                && Pattern.compile("List: \\{[0-9a-f-]{36}=\\d+\\}").matcher(out).find());
    }

    @Test
    public void signClickDoesWhatWildDoes() throws Exception {
        start();
        // Only the [Wild] sign reacts. Clicking the [Other] sign or the grass at 4 64 4 prints
        // nothing, so the single expected line comes from the [Wild] click.
        run("fill world 2 65 2 2 65 2 SIGN_POST [Wild]", "fill world 3 65 3 3 65 3 SIGN_POST [Other]", "join Steve world");
        assertEquals("[Steve] WildTP » You do not have permission for that\n",
                run("click Steve 3 65 3", "click Steve 2 65 2", "click Steve 4 64 4"));
        // The first click starts the wait, 100 ticks send Steve, and the second click meets the
        // cooldown.
        String out = run("perm Steve wildtp.wild", "click Steve 2 65 2", "tick 100", "click Steve 2 65 2");
        assertTrue(out, out.contains("Please wait 5.0 seconds") && out.contains("You were teleported to")
                && COOLDOWN.matcher(out).find());
    }

    @Test
    public void optionOneSendsIntoTheTeleportWorld() throws Exception {
        // The default settings refuse /wild in world_the_end, yet with option-1 both the command
        // and a sign click there land in "world".
        start("world-teleportation.option-1", true);
        assertEquals("world", where("Alex", "join Alex world_the_end", "perm Alex wildtp.wild", "Alex /wild", "tick 100").group(2));
        assertEquals("world", where("Bea", "fill world_the_end 2 5 2 2 5 2 SIGN_POST [Wild]", "join Bea world_the_end",
                "perm Bea wildtp.wild", "click Bea 2 5 2", "tick 100").group(2));
    }

    @Test
    public void movingIntoAnotherCellCancelsThePendingTeleport() throws Exception {
        start();
        run("join Steve world", "perm Steve wildtp.wild", "Steve /wild");
        // The first step prints nothing, the second cancels, and the later ticks then send nobody.
        assertEquals("", run("move Steve 1 65 0"));
        assertEquals("[Steve] WildTP » Teleporting cancelled because you moved\n", run("move Steve 2 65 0"));
        assertEquals("", run("tick 100"));
    }

    @Test
    public void quittingCancelsThePendingTeleport() throws Exception {
        start();
        // Quitting removes the pending teleport, so the ticks that would have sent Steve print
        // nothing.
        run("join Steve world", "perm Steve wildtp.wild", "Steve /wild", "quit Steve");
        assertEquals("", run("tick 100"));
    }

    @Test
    public void destinationsOnWaterAreDrawnAgain() throws Exception {
        // Water covers x 0 to 9 and z 0 to 4, so any landing at z 5 or more is dry. wildtp.bypass
        // lets the 20 draws run back to back.
        start("teleportation.minimum-x", 0, "teleportation.maximum-x", 10, "teleportation.minimum-z", 0, "teleportation.maximum-z", 10);
        run("fill world 0 64 0 9 64 4 WATER", "join Steve world", "perm Steve wildtp.wild", "perm Steve wildtp.bypass");
        for (int i = 0; i < 20; i++) {
            String out = run("Steve /wild");
            assertTrue(out, out.contains("You were teleported to") && !out.contains("water"));
            assertTrue(num(where("Steve"), 5) >= 5);
        }
        // With no delay one more spot is drawn: about a quarter, not a half, of the landings are on water
        config("teleportation.delay", 0);
        run("perm Steve wildtp.reload", "Steve /wild reload");
        int wet = 0;
        for (int i = 0; i < 800; i++) if (run("Steve /wild").contains("water")) wet++;
        // A quarter of 800 is 200 and a half is 400, so the 280 limit tells the two apart.
        assertTrue(wet + " of 800", wet < 280);
    }

    @Test
    public void theEndGetsARandomHeightAndEndStoneBelow() throws Exception {
        start("world-teleportation.command-worlds", Arrays.asList("world", "world_the_end"));
        Matcher m = where("Eve", "join Eve world_the_end", "perm Eve wildtp.wild", "perm Eve wildtp.bypass", "Eve /wild");
        assertEquals("world_the_end", m.group(2));
        // The block three below the reported y (group 4) must be end stone, in the same column as
        // the player.
        assertEquals("ENDER_STONE\n", run("block world_the_end " + m.group(3) + " " + (num(m, 4) - 3) + " " + m.group(5)));
    }

    // Red claims z up to 111: with the wilderness filter Steve lands beyond it; with the ally filter and
    // Steve in Red's ally Blue, within it
    private void factionsFilter(String author, String hook) throws Exception {
        // The hook is picked on "/wild reload", after the Factions plugin is announced, and "/wild
        // debug" then prints the chosen hook class. The claim spans x -200 to 200 and z -200 to
        // 100 in world.
        start("factions.enabled", true, "teleportation.minimum-x", -200, "teleportation.maximum-x", 200,
                "teleportation.minimum-z", -200, "teleportation.maximum-z", 200);
        String out = run("plugin Factions " + author, "join Steve world", "perm Steve wildtp.wild", "perm Steve wildtp.reload",
                "perm Steve wildtp.bypass", "Steve /wild reload", "Steve /wild debug", "claim Red world -200 -200 200 100");
        assertTrue(out, out.contains("Hook: " + hook + "\n"));
        for (int i = 0; i < 10; i++) assertTrue(num(where("Steve", "Steve /wild"), 5) > 111);
        // The faction settings change between the two loops, and Steve joins Blue as Red's ally,
        // before reloading.
        config("factions.wilderness", false, "factions.ally", true);
        run("faction Steve Blue", "relation Red Blue ally", "Steve /wild reload");
        for (int i = 0; i < 10; i++) assertTrue(num(where("Steve", "Steve /wild"), 5) <= 111);
    }

    @Test
    public void factionsUUIDHookFiltersWhenTheAuthorIsFactionsdev() throws Exception {
        factionsFilter("factionsdev", "us.pellalin.wtp.hook.FactionsUUID");
    }

    @Test
    public void factionsMCHookFiltersForAnyOtherAuthor() throws Exception {
        factionsFilter("MassiveCraft", "us.pellalin.wtp.hook.FactionsMC");
    }

    @Test
    public void disableCancelsPendingTeleportsAndKeepsTheCooldowns() throws Exception {
        start();
        run("join Steve world", "perm Steve wildtp.wild", "Steve /wild", "tick 100", "join Alex world", "perm Alex wildtp.wild", "Alex /wild");
        // Stopping the Console disables the plugin. Alex's teleport is still pending, so it is
        // cancelled, and only Steve's finished teleport leaves a stored cooldown.
        console.stop();
        assertEquals("", run("tick 100"));
        YamlConfiguration stored = YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/WildTP/cooldowns.yml"));
        assertEquals(1, stored.getConfigurationSection("Cooldowns").getValues(false).size());
        // A fresh Console over the same folder reads cooldowns.yml back, so Steve is still
        // refused.
        start();
        assertTrue(run("join Steve world", "perm Steve wildtp.wild", "Steve /wild").contains("You are currently in cooldown"));
    }

    @Test
    public void messagesComeFromMessagesYml() throws Exception {
        start();
        // messages.yml is edited after enable, so the new prefix and text appear only once "/wild
        // reload" has reread it.
        File file = new File(folder.getRoot(), "plugins/WildTP/messages.yml");
        YamlConfiguration messages = YamlConfiguration.loadConfiguration(file);
        messages.set("messages.prefix", "[W] ");
        messages.set("messages.teleporting", "Wait %s s");
        messages.save(file);
        assertEquals("[Steve] [W] Updated the configuration file\n[Steve] [W] Wait 5.0 s\n",
                run("join Steve world", "perm Steve wildtp.wild", "perm Steve wildtp.reload", "Steve /wild reload", "Steve /wild"));
    }

    @Test
    public void sendFillsPlaceholdersInOrderAfterThePrefix() throws Exception {
        start();
        Util.Messages messages = ((Core) console.getServer().getPluginManager().getPlugin("WildTP")).getMessages();
        List<String> got = new ArrayList<>();
        messages.put("test", "&e%s and %s");
        // The third argument has no %s to fill and is ignored. The send for the key "missing" adds
        // nothing, which is why the list holds one entry.
        messages.send(got::add, "test", "one", "two", "three");
        messages.send(got::add, "missing", "one");
        // The default prefix arrives with its & codes already turned into § codes, and the
        // message's own "&e" becomes "§e" after it.
        assertEquals(Arrays.asList("\u00a7bWild\u00a7aTP \u00a78\u00bb \u00a77\u00a7eone and two"), got);
    }
}
