/*
 * Drives the Varo plug-in end to end: start makes a fresh server that loads the compiled plug-in,
 * and run feeds it console lines. Both reset the shared buffer out first, so each returns only
 * what was printed since it began. Within a test, the files under plugins/Varo are the only state
 * that outlives a restart, and they are wiped before every test. Time moves only through wait
 * lines, which the server turns into 20 scheduler ticks per second, so the wait counts below are
 * picked against the plug-in's countdowns.
 */
package de.quatevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/**
 * Each job through the stand-in server, which loads the plug-in by its plugin.yml and takes the
 * console's lines. The working directory is the server folder, a scratch folder under target/.
 */
public class VaroTest {

	/**
	 * Everything the server prints lands here, so assertions read what a single start or run call
	 * produced.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Replaced on each start; the Server constructor also sets Bukkit.server, so the plug-in
	 * always works against the newest one.
	 */
	Server server;

	@Before
	public void emptyServerFolder() {
		// The path is relative to the server folder, so config and team files from an earlier test
		// are gone.
		delete(new File("plugins"));
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or a missing path, so a missing plugins folder
		// needs no extra check.
		for (File child : children == null ? new File[0] : children) {
			delete(child);
		}
		file.delete();
	}

	/**
	 * Starts the server; a config, where given, is written first.
	 */
	String start(String config) throws IOException {
		// Enabling happens inside load, so the config has to be on disk before it.
		if (config != null) {
			new File("plugins/Varo").mkdirs();
			Files.write(Paths.get("plugins/Varo/config.yml"), config.getBytes(StandardCharsets.UTF_8));
		}
		out.reset();
		server = new Server(new PrintStream(out, true, "UTF-8"));
		// From the server folder under target/, this is target/classes, where load looks up
		// plugin.yml and makes its main class.
		server.load(new File("../classes"));
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Starts the server with the op Rot1 and Rot2 online in team Rot.
	 */
	void startWithTeam(String config) throws IOException {
		start(config);
		// op comes before join so the new player is created as an op; createteam needs both
		// players online, as a test below shows.
		run("op Rot1", "join Rot1", "join Rot2", "as Rot1 /varo createteam Rot Rot1 Rot2");
	}

	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			// A bad line does not throw, because Server.run catches the error and prints a Cannot
			// run line into the returned text.
			server.run(line);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static String read(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	@Test
	public void startWritesTheDefaultConfigAndLoadsTheTeams() throws IOException {
		assertTrue(start(null).contains("[Varo] Config reloaded!"));
		assertTrue(read("plugins/Varo/config.yml").contains("Started: false"));
		run("op Rot1", "join Rot1", "join Rot2", "as Rot1 /varo createteam Rot Rot1 Rot2");

		// The second start is a new server with no ops and no players, and only the files remain.
		// Rot2's team prefix therefore shows the teams were read back from disk.
		start(null);
		assertTrue(run("join Rot2", "as Rot2 hallo").contains("[chat] [Rot] hallo"));
	}

	@Test
	public void infoShowsVersionAndAuthor() throws IOException {
		start(null);
		String said = run("join Rot2", "as Rot2 /varo");
		assertTrue(said.contains("[to Rot2]  > Version: 1.0"));
		assertTrue(said.contains("[to Rot2]  > Plugin by: Quatevex"));
	}

	@Test
	public void setupCommandsAreForOpsOnly() throws IOException {
		start(null);
		assertTrue(run("op Rot1", "join Rot1", "as Rot1 /varo help").contains("[to Rot1]  > /varo createteam <TeamName> <Player1> <Player2>"));
		String said = run("join Rot2", "as Rot2 /varo help", "as Rot2 /varo startgame");
		// The substring skips the join line, and the exact match means both help and startgame
		// give a non-op the same single usage line.
		assertEquals("[to Rot2] /varo [zeit|scoreboard <on|off>]\n[to Rot2] /varo [zeit|scoreboard <on|off>]\n", said.substring(said.indexOf("[to")));
		// With no leading as, varo is a registered command, so the console sends it; the console
		// counts as op and is still refused.
		assertEquals("[Varo] Diese Befehle sind nur für Spieler!\n", run("varo startgame"));
	}

	@Test
	public void createTeamWritesTheTeamFile() throws IOException {
		startWithTeam(null);
		String team = read("plugins/Varo/Teams/Rot.yml");
		assertTrue(team.startsWith("TeamName: Rot\nPlayer1:\n  UUID: "));
		assertTrue(team.contains("  Name: Rot2\n  Kills: 0\n  Scoreboard: true\n"));
	}

	@Test
	public void createTeamRefusesOfflinePlayersAndNamesOutsideTheTeamsFolder() throws IOException {
		startWithTeam(null);
		assertTrue(run("as Rot1 /varo createteam Blau Rot1 Blau1").contains("Spieler Blau1 wurde nicht gefunden!"));
		// A name with .. or / could point outside the Teams folder, and the config check below
		// shows ../config did not write over config.yml.
		assertTrue(run("as Rot1 /varo createteam ../config Rot1 Rot2").contains("Ungültiger Teamname!"));
		assertTrue(run("as Rot1 /varo createteam a/b Rot1 Rot2").contains("Ungültiger Teamname!"));
		assertFalse(new File("plugins/Varo/Teams/Blau.yml").exists());
		assertTrue(read("plugins/Varo/config.yml").contains("Started: false"));
	}

	@Test
	public void createTeamRefusesATeamThatExists() throws IOException {
		startWithTeam(null);
		assertTrue(run("join Blau1", "as Rot1 /varo createteam Rot Rot2 Blau1").contains("Das Team gibt es bereits!"));
		assertTrue(read("plugins/Varo/Teams/Rot.yml").contains("Name: Rot1"));
		// Blau1 still chats in the plain format, so the refused command put no one into a team.
		assertTrue(run("as Blau1 hallo").contains("[chat] <Blau1> hallo"));
	}

	@Test
	public void deleteTeamDeletesAndUnloadsThatTeam() throws IOException {
		startWithTeam(null);
		run("join Blau1", "join Blau2", "op Admin", "join Admin", "as Rot1 /varo createteam Blau Blau1 Blau2");
		assertTrue(run("as Rot1 /varo deleteteam Blau").contains("Das Team wurde erfolgreich gelöscht!"));
		assertFalse(new File("plugins/Varo/Teams/Blau.yml").exists());
		// After Blau is deleted, Blau1 loses the team prefix while Rot2 keeps it.
		assertTrue(run("as Blau1 hallo", "as Rot2 hallo").contains("[chat] <Blau1> hallo\n[chat] [Rot] hallo"));
		// Admin is an op in no team, so deleting a team does not need membership of it.
		assertTrue(run("as Admin /varo deleteteam Rot").contains("Das Team wurde erfolgreich gelöscht!"));
		assertTrue(run("as Rot2 hallo").contains("[chat] <Rot2> hallo"));
		assertTrue(run("as Admin /varo deleteteam Gelb").contains("Dieses Team gibt es nicht!"));
	}

	@Test
	public void optionsMoveTheWorldBorderToThePlayer() throws IOException {
		start(null);
		run("op Rot1", "join Rot1");
		assertTrue(run("as Rot1 /varo options").contains("/varo options setworldboarder"));
		// The player moves to x 5, z 7, and the border centre follows those two coordinates.
		assertTrue(run("move Rot1 5 64 7", "as Rot1 /varo options setworldboarder").contains("[world] border centre 5.0 7.0"));
	}

	@Test
	public void startGameCountsDownAndStartsThePlayTime() throws IOException {
		startWithTeam(null);
		// wait 30 is 600 ticks: enough for the countdown down to the five-second mark and the
		// reset of time and weather, but not for the start message, which needs one more second.
		String said = run("as Rot1 /varo startgame", "wait 30");
		assertTrue(said.contains("[to Rot2] Varo beginnt in 30 Sekunden!"));
		assertTrue(said.contains("[to Rot2] Varo beginnt in 5 Sekunden!\n[world] time 0\n[world] thundering false"));
		assertFalse(said.contains("Viel Glück"));
		assertTrue(run("wait 1").contains("[broadcast] Varo beginnt! Viel Glück!"));
		assertTrue(read("plugins/Varo/config.yml").contains("Started: true"));
		assertTrue(run("as Rot2 /varo zeit").contains("[to Rot2] Du wirst in 14 Minuten gekickt!"));
	}

	@Test
	public void zeitIsRefusedBeforeTheStartAndShowsSecondsUnderAMinute() throws IOException {
		startWithTeam("Started: false\nSpielzeit: 90\nJoinFreeze: 15\n");
		assertTrue(run("as Rot2 /varo zeit").contains("Varo ist noch nicht gestartet!"));
		run("as Rot1 /varo startgame", "wait 31");
		// Above a minute the time is given in whole minutes; 40 seconds later the test expects 49,
		// which is under a minute and so given in seconds.
		assertTrue(run("as Rot2 /varo zeit").contains("Du wirst in 1 Minuten gekickt!"));
		assertTrue(run("wait 40", "as Rot2 /varo zeit").contains("Du wirst in 49 Sekunden gekickt!"));
		assertTrue(run("join Gast", "as Gast /varo zeit").contains("[to Gast] Du hast keine laufende Spielzeit!"));
	}

	@Test
	public void playTimeKicksEachPlayerAndARejoinStartsItAnew() throws IOException {
		startWithTeam("Started: false\nSpielzeit: 40\nJoinFreeze: 15\n");
		// With 40 seconds of play, wait 71 covers the 30-second countdown and the whole play time,
		// so both players are warned and kicked, and their entries hold 0.
		String said = run("as Rot1 /varo startgame", "wait 71");
		assertTrue(said.contains("[broadcast] [Varo] Rot1 wird in 30 sekunden gekickt!"));
		assertTrue(said.contains("[broadcast] [Varo] Rot1 wird in einer sekunden gekickt!"));
		assertTrue(said.contains("[kick Rot1] Deine Spielzeit wurde aufgebrauchst!\nRot1 left the game"));
		assertTrue(said.contains("[kick Rot2] Deine Spielzeit wurde aufgebrauchst!"));
		assertTrue(read("plugins/Varo/Teams/Rot.yml").matches("(?s).*VerbleibeneZeit: 0\n.*VerbleibeneZeit: 0\n"));

		// On rejoin after a kick, the full 40 seconds start again rather than the stored 0.
		assertTrue(run("join Rot1", "as Rot1 /varo zeit").contains("Rot1 hat den Server betreten!\n[to Rot1] Du wirst in 40 Sekunden gekickt!"));
		assertTrue(run("as Rot1 /varo scoreboard off", "wait 2", "board Rot1").contains("no sidebar"));
	}

	@Test
	public void scoreboardTurnsOnAndOff() throws IOException {
		startWithTeam(null);
		run("join Blau1", "as Rot1 /varo startgame", "wait 31");
		assertTrue(run("as Rot2 /varo scoreboard").contains("[to Rot2] [Varo] /varo scoreboard <on|off>"));
		// Blau1 joined but was put in no team.
		assertTrue(run("as Blau1 /varo scoreboard on").contains("Du bist in keinem Team Drinne!"));
		assertTrue(run("as Rot2 /varo scoreboard off").contains("Dein Scoreboard ist bereits deaktiviert!"));
		assertTrue(run("as Rot2 /varo scoreboard on").contains("Dein Scoreboard wurde aktiviert!"));
		assertTrue(run("as Rot2 /varo scoreboard on").contains("Dein Scoreboard ist bereits aktiviert!"));
		// Rot1 is switched on so that board Rot1 below still shows a sidebar while Rot2's is gone.
		assertTrue(run("as Rot1 /varo scoreboard on", "as Rot2 /varo scoreboard off").contains("Dein Scoreboard wurde erfolgreich deaktiviert!"));
		// The sidebar is redrawn on a timer, so two seconds pass before it is checked.
		assertTrue(run("wait 2", "board Rot2").contains("no sidebar"));
		assertTrue(run("board Rot1").contains("Zeit: 14 Minuten!"));
		assertTrue(read("plugins/Varo/Teams/Rot.yml").contains("Name: Rot2\n  Kills: 0\n  Scoreboard: false"));
	}

	@Test
	public void sidebarIsRedrawnEachSecond() throws IOException {
		startWithTeam("Started: false\nSpielzeit: 90\nJoinFreeze: 15\n");
		run("as Rot1 /varo startgame", "wait 31", "as Rot2 /varo scoreboard on");
		// The expected text is the title, then one line per score from 5 down to 0 with no 3, with
		// the time last.
		assertEquals("[board Rot2] [Game-Info]\n  TeamName: Rot  5\n  ================  4\n  Kills: 0  2\n  ================  1\n  Zeit: 1 Minuten!  0\n", run("board Rot2"));
		assertTrue(run("wait 40", "board Rot2").contains("  Zeit: 49 Sekunden!  0"));
	}

	@Test
	public void joiningARunningGameFreezesThenResumesThePlayTime() throws IOException {
		startWithTeam(null);
		// Rot1 rejoins three seconds before Rot2, so their freeze timers are three seconds apart.
		run("as Rot1 /varo startgame", "wait 31", "quit Rot1", "quit Rot2", "join Rot1", "wait 3");
		String said = run("join Rot2", "move Rot2 5 64 5");
		assertTrue(said.contains("[gamemode Rot2] ADVENTURE\n[join] [Varo] Rot2 ist reconnectet: 899 Sekunden verbleiben!"));
		assertTrue(said.contains("[move Rot2] cancelled"));
		// Rot1 turns vulnerable within 3 + 13 = 16 seconds of its join, and Rot2 does 3 seconds
		// later, also 13 + 3 = 16 seconds after its own join.
		said = run("wait 13");
		assertTrue(said.contains("[to Rot1] [Varo] Rot2 ist in 15 Sekunden Verwundbar!"));
		assertTrue(said.contains("[broadcast] Rot1 ist nun verwundbar!\n[gamemode Rot1] SURVIVAL"));
		// Between the two, only the still frozen Rot2 has its move cancelled.
		assertTrue(run("move Rot1 5 64 5", "move Rot2 5 64 5").contains("[move Rot1] now at 5.0 64.0 5.0\n[move Rot2] cancelled"));
		assertTrue(run("wait 3").contains("[broadcast] Rot2 ist nun verwundbar!\n[gamemode Rot2] SURVIVAL"));
		assertTrue(run("move Rot2 5 64 5").contains("[move Rot2] now at 5.0 64.0 5.0"));
		assertTrue(run("board Rot2").contains("Zeit: 14 Minuten!"));
	}

	@Test
	public void leavingStoresTheSecondsLeftAndStopsThatPlayersTasksAlone() throws IOException {
		startWithTeam("Started: false\nSpielzeit: 40\nJoinFreeze: 15\n");
		// The stored 29 is the 40 seconds of play less the 11 seconds of wait 31 and wait 10 that
		// fall after the 30-second countdown.
		run("as Rot1 /varo startgame", "wait 31", "as Rot1 /varo scoreboard on", "as Rot2 /varo scoreboard on", "wait 10", "quit Rot1");
		assertTrue(read("plugins/Varo/Teams/Rot.yml").contains("VerbleibeneZeit: 29"));
		// A player in no team leaves only the server's own join and quit lines.
		assertTrue(run("join Gast", "quit Gast").endsWith("[join] Gast joined the game\nGast left the game\n"));
		// Rot2 keeps counting: five seconds on, 29 has become 24.
		assertTrue(run("wait 5", "board Rot2").contains("Zeit: 24 Sekunden!"));
		String said = run("wait 30");
		// Thirty more seconds exceed Rot2's 24, so Rot2 is kicked, while Rot1's stored 29 stays
		// and no line names Rot1.
		assertTrue(said.contains("[kick Rot2]"));
		assertFalse(said.contains("Rot1") || said.contains("Gast"));
		assertTrue(read("plugins/Varo/Teams/Rot.yml").contains("VerbleibeneZeit: 29"));
	}

	@Test
	public void teamChatShowsTheTeamName() throws IOException {
		startWithTeam(null);
		// The % has to come through: if the message went into the format string, String.format
		// would throw on the lone % and no chat line would print.
		assertTrue(run("as Rot2 hallo 100%").contains("[chat] [Rot] hallo 100%"));
		assertTrue(run("join Blau1", "as Blau1 hallo").contains("[chat] <Blau1> hallo"));
	}

	@Test
	public void killsCountForTheKillerAlone() throws IOException {
		startWithTeam(null);
		run("join Blau1", "join Blau2", "as Rot1 /varo createteam Blau Blau1 Blau2", "as Rot1 /varo startgame", "wait 31", "as Rot2 /varo scoreboard on");
		// Blau1 dies twice to Rot2 and Blau2 dies with no killer; the server keeps a dead player
		// online, so the second kill works. wait 1 lets the sidebar redraw.
		assertTrue(run("kill Blau1 Rot2", "kill Blau1 Rot2", "kill Blau2", "wait 1", "board Rot2").contains("  Kills: 2  2"));
		assertTrue(read("plugins/Varo/Teams/Rot.yml").matches("(?s).*Name: Rot1\n  Kills: 0\n.*Name: Rot2\n  Kills: 2\n.*"));
		// Neither a victim nor a death without a killer earns a kill.
		assertFalse(read("plugins/Varo/Teams/Blau.yml").contains("Kills: 1"));
	}
}
