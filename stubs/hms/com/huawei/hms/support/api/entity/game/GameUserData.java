/* Stand-in for Huawei's HMS client, which no registry serves. */
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
	private final String ts;
	private final String playerId;
	private final Integer playerLevel;
	private final String gameAuthSign;

	public GameUserData(String ts, String playerId, Integer playerLevel, String gameAuthSign) {
		this.ts = ts;
		this.playerId = playerId;
		this.playerLevel = playerLevel;
		this.gameAuthSign = gameAuthSign;
	}

	public String getTs() {
		return ts;
	}

	public String getPlayerId() {
		return playerId;
	}

	public Integer getPlayerLevel() {
		return playerLevel;
	}

	public String getGameAuthSign() {
		return gameAuthSign;
	}
}
