package main.testers;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import main.MethodData;
import main.compilers.Invoker;

/**
 * A runner for test cases from a filePath. You should invoke setCurMethod when switching methods, and setCurPointWeight if you need to.
 */
public class TestCaseRunner {

	/**
	 * The default point weight to use if you don't want to change it.
	 */
	static final double DEFAULT_POINT_WEIGHT = 1.25; 
	/**
	 * The error logger to send all errors to.
	 */
	private final PrintWriter errorLogger;

	/**
	 * The instance of the compiled object to invoke test methods for.
	 */
	private Object instance;
	/**
	 * The current point weight to use. Assumes throughout each method the weight is equal.
	 */
	private double curPointWeight;
	/**
	 * The currently used method data object to display.
	 */
	private MethodData curMethod = MethodData.binaryStringToInt;
	/**
	 * The previously used method data. If curMethod is different, invoking a testing method will also rebuild the results objects.
	 */
	private MethodData prevMethod = null;
	/**
	 * The currently used invoker for the current method.
	 */
	private Invoker curInvoker;
	/**
	 * The current test results object.
	 */
	private TestResult curResults;

	/**
	 * Initializes a new runner with a filePath of the test case class and an error logger.
	 * @param fileName The filePath of the file to test.
	 * @param errorLogger The error logger to use.
	 */
	TestCaseRunner(String fileName, PrintWriter errorLogger) {
		this(Paths.get(fileName), errorLogger);
	}

	// private constructor
	private TestCaseRunner(Path file, PrintWriter errorLogger) {
		this.curPointWeight = DEFAULT_POINT_WEIGHT;
		try {
			// A compile or load failure is only logged and leaves instance null. Creating the
			// Invoker then fails in beforeTesting, so every test of every method scores as failed.
			this.instance = new main.compilers.Compiler(errorLogger).getCompiledInstance(file);
		} catch (Exception e) {
			errorLogger.println("Unable to create tester for file " + file);
			errorLogger.flush();
			e.printStackTrace(errorLogger);
		}
		// The catch above uses the errorLogger parameter, so assigning the field after the try is
		// still enough.
		this.errorLogger = errorLogger;
	}

	/**
	 * Things to do before testing with a curMethod.
	 */
	private void beforeTesting() {
		// check if we changed the method, if so rebuild resources
		if (!curMethod.equals(prevMethod)) {
			// create a new results object
			curResults = new TestResult(curMethod, curPointWeight);
			// set our previous object so we know to rebuild next time if needed
			prevMethod = curMethod;
			// drop the previous method's invoker so a failure below doesn't reuse it
			curInvoker = null;
			// create the invoker
			try {
				// The name() of the MethodData value must match a method declared in the tested
				// class.
				curInvoker = new Invoker(instance, curMethod.name());
			} catch (Exception e) {
				errorLogger.println("Cannot test method " + curMethod);
				e.printStackTrace(errorLogger);
			}
		}
	}

	/**
	 * Logic to do after testing. Compares the expected and actual values and updates results.
	 * @param expected The expected result as defined in the test case.
	 * @param actual The actual result we got from the testing method.
	 * @param args The arguments used in testing.
	 */
	private void afterTesting(Object expected, Object actual, Object... args) {
		// successful test
		if (expected.equals(actual)) {
			// increase score
			curResults.increaseScore();
		}
		// unsuccessful test
		else {
			// The call still counts toward possible, so a failure costs exactly one weight.
			curResults.addMessage("(-" + curResults.getWeight() + ") Failed test for method " + curMethod + " with arguments " + Arrays.toString(args)
					+ ". Expected: " + expected + ", Actual: " + actual);
		}
		// increase our max score
		curResults.increasePossible();
	}
	
	/**
	 * Logic to do after testing. Compares the expected and actual values and updates results.
	 * @param expected The expected result as defined in the test case.
	 * @param actual The actual result we got from the testing method.
	 * @param args The arguments used in testing.
	 */
	private void afterTesting(Object expected, String fieldName, Object initial, Object actual, Object... args) {
		// successful test
		if (expected.equals(actual)) {
			// increase score
			curResults.increaseScore();
		}
		// unsuccessful test
		else {
			curResults.addMessage("(-" + curResults.getWeight() + ") Failed test for method " + curMethod + " with arguments " + Arrays.toString(args)
					+ " and initial " + fieldName + " value of " + initial + ". Expected: " + expected + ", Actual: " + actual);
		}
		// increase our max score
		curResults.increasePossible();
	}

	/**
	 * Compares the actual and expected object using .equals and keeps track of the result using the resources.
	 * @param expected The expected value.
	 * @param args The arguments.
	 */
	void test(Object expected, Object... args) {
		// build resources if need be
		beforeTesting();

		// save the actual object
		Object actual = null;

		// check to see if we can invoke first
		if (curInvoker != null) {
			// try and get results
			try {
				// The args array is passed through as the parameter list. Boxed primitives are
				// unboxed by reflection. On an exception actual stays null, and the test fails
				// with two messages.
				actual = curInvoker.invoke(args);
			}
			// catch invoker errors
			catch (Exception e) {
				// log it all
				handleTestException(e, args);
			}
		}

		// call finishing code
		afterTesting(expected, actual, args);
	}

	/**
	 * Lets you alter fields (before and after) in testing classes.
	 */
	void testWithField(String fieldName, Object initial, Object expected, Object... args) {
		// build resources if need be
		beforeTesting();
		// save the actual object
		Object actual = null;

		// check to see if we can invoke first
		if (curInvoker != null) {
			// try and get results
			try {
				// get the bit field
				Field field = instance.getClass().getDeclaredField(fieldName);
				// alter the field to make it public
				field.setAccessible(true);

				// set the initial value
				field.set(instance, initial);
				// invoke the method
				curInvoker.invoke(args);
				// get the bit set after changin
				actual = field.get(instance);
			}
			// catch invoker errors
			catch (Exception e) {
				// log it all
				handleTestException(e, fieldName, initial, args);
			}
		}

		// call finishing code
		afterTesting(expected, fieldName, initial, actual, args);
	}

	/**
	 * Lets you alter fields (before and after) in testing classes, but lets you check the return value.
	 */
	void testWithFieldCheckReturn(String fieldName, Object initial, Object expected, Object... args) {
		// build resources if need be
		beforeTesting();
		// save the actual object
		Object actual = null;

		// check to see if we can invoke first
		if (curInvoker != null) {
			// try and get results
			try {
				// get the bit field
				Field field = instance.getClass().getDeclaredField(fieldName);
				// alter the field to make it public
				field.setAccessible(true);

				// set the initial value
				field.set(instance, initial);
				// invoke the method and get results
				actual = curInvoker.invoke(args);
			}
			// catch invoker errors
			catch (Exception e) {
				// log it all
				handleTestException(e, fieldName, initial, args);
			}
		}

		// call finishing code
		afterTesting(expected, fieldName, initial, actual, args);
	}

	/**
	 * @return The current test results object.
	 */
	public TestResult getCurResults() {
		// A new object replaces this one whenever the method changes, so callers must read it
		// after each method's tests.
		return curResults;
	}
	
	/**
	 * Sets the point weight for the method. Only do once the method is set or it will lead to unexpected results.
	 */
	void setCurPointWeight(double curPointWeight) {
		// The weight is captured only when a new TestResult is built, so it must be set before the
		// first test of the method. Changing it later in the same method has no effect.
		this.curPointWeight = curPointWeight;
	}

	/**
	 * Sets the current method. Default value is for the basic java binary to int test.
	 */
	void setCurMethod(MethodData curMethod) {
		// Setting the same method again keeps adding to the existing results rather than starting
		// fresh.
		this.curMethod = curMethod;
	}

	/**
	 * Handles exceptions thrown by testing so no more typing.
	 * @param e The exception to handle.
	 * @param args The arguments that triggered it.
	 */
	private void handleTestException(Exception e, Object... args) {
		// This is only called after beforeTesting, so curResults is never null here.
		String message = "Error when invoking method " + curMethod + " with args " + Arrays.toString(args) + ".";
		curResults.addMessage(message);
		errorLogger.println(message);
		e.printStackTrace(errorLogger);
	}

	/**
	 * Handles exceptions thrown by testing so no more typing (that also alters fields).
	 * @param e The exception to handle.
	 * @param args The arguments that triggered it.
	 */
	private void handleTestException(Exception e, String fieldName, Object initial, Object... args) {
		// The shared instance keeps field values between tests, which is why every field test
		// writes its initial value first.
		String message = "Error when invoking method " + curMethod + " with args " + Arrays.toString(args) + " and initial " + fieldName + " value of "
				+ initial + ".";
		curResults.addMessage(message);
		errorLogger.println(message);
		e.printStackTrace(errorLogger);
	}
}
