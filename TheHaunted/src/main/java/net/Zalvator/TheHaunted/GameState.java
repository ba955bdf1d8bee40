package net.Zalvator.TheHaunted;

/**
 * The phase of the round. Main sets LOBBY on enable, the lobby countdown INGAME and onEnd FINISH.
 */
public enum GameState {
	LOBBY, INGAME, FINISH;

	private static GameState state;

	public static void setState(GameState state) {
		GameState.state = state;
	}

	public static GameState getState() {
		return state;
	}
}
