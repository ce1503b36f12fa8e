package com.caltarel;

/**
 * Counters and score for one test run. resetStats zeroes them for the next run.
 */
public class Stats {
	
	int coincidencesNumber = 0; // Total coincidences in n turns
	int rightAnswers = 0;
	int failedAnswers = 0;
	double score = 0;
	
	Stats()
	{
	
	}
	
	public int getCoincidences()
	{
		return this.coincidencesNumber;
	}
	
	public void increaseCoincidences()
	{
		this.coincidencesNumber++;
	}
	
	public int getRightAnswers()
	{
		return this.rightAnswers;
	}
	
	public void increaseRightAnswers()
	{
		this.rightAnswers++;
	}
	
	public int getFailedAnswers()
	{
		return this.failedAnswers;
	}
	
	public void increaseFailedAnswers()
	{
		this.failedAnswers++;
	}
	
	public double getScore()
	{
		return this.score;
	}
	
	/**
	 * Calculate the final score for the user depends on his
	 * answers and the number of coincidences
	 */
	public void calculateScore()
	{
		if(this.coincidencesNumber == 0) // If there aren't coincidences
		{
			if(this.failedAnswers == 0) // and the failedAnswers are zero
			{
				this.score = 100;
			}
			else // If there aren't coincidences but failedAnswers != 0
			{
					this.score = 0; // Set the score to zero
			}
		}
		else // If there are coincidences
		{
				// Score calculation
				int result = rightAnswers - failedAnswers;
				if(result < 0) result = 0; // Keep the result between 0 and 100
				// Each coincidence is worth 100/coincidences points, net of failed answers. With 5
				// coincidences, 4 right and 1 failed, this gives 20 * 3 = 60.
				this.score = (100.0/this.coincidencesNumber)*result;
		}
	}
	
	// Set all the stats to zero
	public void resetStats()
	{
		this.coincidencesNumber = 0;
		this.rightAnswers = 0;
		this.failedAnswers = 0;
		this.score = 0;
	}
}
