package com.dalravia;

import com.dalravia.network.AppSession;
import com.dalravia.network.RunClient;
import com.dalravia.network.User;
import com.dalravia.session.BuildInfo;

import javax.swing.JOptionPane;

/**
 * Starts the game: java com.dalravia.Launcher NAME SESSION_ID [SCALE]. Starts the run on the server
 * set in the settings file, then opens the window; when the server refuses the run, a dialog tells
 * the player why and the program ends.
 */
public class Launcher {

  public static void main(String[] args) {
    if (args.length < 2) {
      System.err.println("Usage: Launcher NAME SESSION_ID [SCALE]");
      System.exit(2);
    }
    User user = new User(args[0]);
    user.setSessionId(args[1]);
    AppSession.setCurrentUser(user);
    RunClient.StartResult result = RunClient.startRun(args[1]);
    if (result != RunClient.StartResult.OK) {
      String why = result == RunClient.StartResult.BANNED ? "This account is banned."
          : result == RunClient.StartResult.OUTDATED_CLIENT ? "This client is outdated. Please update " + BuildInfo.NAME + "."
          : "The run could not be started: the server did not answer or the session is not valid.";
      JOptionPane.showMessageDialog(null, why, BuildInfo.NAME, JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
    GameCanvas.scale = args.length > 2 ? Integer.parseInt(args[2]) : 2;
    GameCanvas.launch(args);
  }
}
