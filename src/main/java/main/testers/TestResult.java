package main.testers;

import main.MethodData;

/**
 * A class to keep track of the different results from different test cases.
 */
public class TestResult {

	private final double weight;
	/**
	 * The method of the results.
	 */
	private final MethodData method;
	/**
	 * The current score in points obtained for tests passed.
	 */
	private double score;
	/**
	 * The current score in points possible for all tests run.
	 */
	private double possible;
	/**
	 * All the messages generated from running the tests (mostly differences from expected to actual).
	 */
	private final StringBuilder messages;

	/**
	 * Constructs a TestResult class with 0/0 and an empty holder for errors.
	 * @param method The method to base this results object off of.
	 * @param weight The weight to assign to each test passed.
	 */
	TestResult(MethodData method, double weight) {
		this.method = method;
		messages = new StringBuilder();
		// Every pass and every attempt adds this same weight.
		this.weight = weight;
	}

	/**
	 * Sets the score to zero (but not the points possible).
	 */
	public void clearScore() {
		// possible is left unchanged, so after this the score restarts from 0 out of the points
		// already counted.
		score = 0;
	}

	/**
	 * Increases the score by the weight.
	 */
	void increaseScore() {
		// score and possible grow by the same step, so score never exceeds possible unless weight
		// is negative.
		score += weight;
	}

	/**
	 * Increases the possible score by the weight.
	 */
	void increasePossible() {
		possible += weight;
	}

	/**
	 * Adds a message to describe a failed test.
	 * @param message The message to display.
	 */
	void addMessage(String message) {
		// Each message starts on its own tab-indented line under the toString header.
		messages.append("\n\t").append(message);
	}

	/**
	 * Generates a string in the format:<br>Method: score/possible
	 * <br> + all the messages
	 */
	public String toString() {
		// For example, three passes out of four at 1.25 give "pack: 3.75/5.0".
		return method.name() + ": " + score + "/" + possible + (messages.length() == 0 ? "" : messages);
	}

	/**
	 * @return The score.
	 */
	public double getScore() {
		return score;
	}

	/**
	 * @return The possible project score.
	 */
	public double getPossible() {
		return possible;
	}
	
	double getWeight() {
		return weight;
	}
	
	/**
	 * @return The MethodData object associated with the method.
	 */
	public MethodData getMethod() {
		return method;
	}
}
