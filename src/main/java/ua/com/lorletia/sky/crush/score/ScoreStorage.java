/*
 * Keeps at most MAX_SCORE_COUNT scores sorted high to low, each stamped with the day it was added
 * as d.m.yy text. getScores returns the live array the score screen reads.
 */
package ua.com.lorletia.sky.crush.score;

import com.badlogic.gdx.utils.Array;

import java.util.GregorianCalendar;

public class ScoreStorage {
	
	public static final int MAX_SCORE_COUNT = 20;
	private Array<ScoreItem> scores = new Array<ScoreItem>();
	
	public boolean addScore(int score) {
		order();
		
		// After ordering, the last entry is the lowest, so a full list admits only a strictly
		// higher score.
		if (scores.size < MAX_SCORE_COUNT || scores.peek().score < score) {
			GregorianCalendar cal = new GregorianCalendar();
			
			int year = cal.get(GregorianCalendar.YEAR);
			int month = cal.get(GregorianCalendar.MONTH);
			int date = cal.get(GregorianCalendar.DAY_OF_MONTH);
			
			month++;
			String yearStr = year + "";
			// Keeps the last two digits of a four-digit year.
			yearStr = yearStr.substring(2, 4);
			String fullDate = date + "." + month + "." + yearStr;
			
			ScoreItem scoreItem = new ScoreItem();
			scoreItem.score = score;
			scoreItem.date = fullDate;
			
			scores.add(scoreItem);
			
			order();
			
			return true;
		}
		
		return false;
	}

	private void order() {
		scores.sort();
		scores.reverse();
		
		if (scores.size > MAX_SCORE_COUNT) {
			int removeLen = scores.size - MAX_SCORE_COUNT;			
			// The end index is inclusive, so this drops every entry past the limit; with 21
			// entries, index 20 goes.
			scores.removeRange(scores.size - removeLen, scores.size - 1);
		}	
	}
	
	public static void main(String[] args) {
		ScoreStorage storage = new ScoreStorage();
		
		// Adding 25 scores leaves 5 to 24.
		for (int i = 0; i < 25; i++) {
			storage.addScore(i);
		}
	}

	public Array<ScoreItem> getScores() {
		return scores;
	}
}
