/*
 * Checks Stats.calculateScore against set counts. An empty run gives 100, failures with no
 * coincidences give 0, and 5 coincidences with 4 right and 1 failed give 60.
 */
package com.caltarel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatsTest {

	private static double score(int coincidences, int right, int failed) {
		Stats stats = new Stats();
		stats.coincidencesNumber = coincidences;
		stats.rightAnswers = right;
		stats.failedAnswers = failed;
		stats.calculateScore();
		return stats.getScore();
	}

	@Test
	public void scoreRules() {
		assertEquals(100, score(0, 0, 0), 0);
		assertEquals(0, score(0, 0, 2), 0);
		// One right against three failed on four coincidences must not go below 0.
		assertEquals(0, score(4, 1, 3), 0);
		assertEquals(60, score(5, 4, 1), 0.001);
	}
}
