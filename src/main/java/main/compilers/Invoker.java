package main.compilers;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A simple invoker class that will invoke a method provided in the constructor.
 *
 */
public class Invoker {

	private final Object instance;
	private final Method method;
	/**
	 * The time in milliseconds a single invocation may take.
	 */
	private static final long DEFAULT_TIMEOUT = 300;

	private Invoker(Object instance, Method method) {
		this.instance = instance;
		this.method = method;
	}

	public Invoker(Object instance, String method) throws NoSuchMethodException {
		// Only methods declared directly on the instance's class are searched. With overloads,
		// which one is picked follows getDeclaredMethods order, which is unspecified.
		this(instance, getFirstDeclaredMethod(instance.getClass(), method));
	}

	/**
	 * Invokes {@link #method} with the constructor's instance and the <code>params </code>.
	 * @param params
	 *            The parameters for the method. This is a "varargs" method, so you can enter as many parameters as the method accepts.
	 * @return The return-value of the method, or null for a void type method.
	 * @throws ExecutionException If the invoked method threw an exception
	 * @throws InterruptedException Shouldn't happen either
	 * @throws TimeoutException If the thread timed out from the DEFAULT_TIMEOUT.
	 */
	public Object invoke(Object... params) throws ExecutionException, InterruptedException, TimeoutException {

		// set the method to be accessible
		method.setAccessible(true);
		// This is checked only when assertions are enabled.
		assert method.isAccessible();

		// run the method on a separate thread so it can be timed out
		ExecutorService executor = Executors.newCachedThreadPool();
		// An exception from the invoked method arrives wrapped in InvocationTargetException, which
		// future.get wraps again in ExecutionException.
		Callable<Object> task = () -> method.invoke(instance, params);
		// run the method
		Future<Object> future = executor.submit(task);
		// get its return value
		Object result;
		try {
			// The caller blocks at most DEFAULT_TIMEOUT, 300 ms, per call.
			result = future.get(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
		} catch (TimeoutException toe) {
			// Cancelling only interrupts the worker thread. Code that ignores interrupts keeps
			// running in the background.
			future.cancel(true);
			throw new TimeoutException("Infinite loop or slow computer detected");
		}
		finally {
			// This runs on every exit path. Cancelling a future that has already completed has no
			// effect; shutting the executor down lets its idle worker thread end.
			future.cancel(true);
			executor.shutdownNow();
		}
		return result;
	}

	/**
	 * Returns a the first declared method in a given class with a name.
	 * @param compiled The class with the method.
	 * @param name The name of the method.
	 * @return The first found method with that name.
	 */
	private static Method getFirstDeclaredMethod(Class<?> compiled, String name) throws NoSuchMethodException {
		for (final Method m : compiled.getDeclaredMethods()) {
			if (name.equals(m.getName())) {
				return m;
			}
		}
		throw new NoSuchMethodException(name);
	}
}
