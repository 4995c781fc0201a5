/*
 * Holds one score with its date text, ordered ascending by score.
 */
package ua.com.lorletia.sky.crush.score;

public class ScoreItem implements Comparable<ScoreItem> {
	public int score;
	public String date;

	@Override
	public int compareTo(ScoreItem o) {
		return score - o.score;
	}

	@Override
	public String toString() {
		return score + ": " + date;
	}
}
