// Stand-in for the host tool's class of this name: runs jobs one after the other or in parallel
// threads; each job thread works in the configuration variant of the thread that started it.
package lorlara.tresos.lib2.job;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.IStatus;

import lorlara.tresos.lib2.util.OperationStatus;

public final class ThreadUtils {

	/** The variant a thread works in when none was handed to it. */
	public static final int NO_VARIANT = -1;

	private static final ThreadLocal<Integer> s_currentVariant = new ThreadLocal<Integer>();

	private ThreadUtils() {
	}

	/** The configuration variant the current thread works in. */
	public static int getCurrentVariant() {
		Integer variant = s_currentVariant.get();
		return variant == null ? NO_VARIANT : variant.intValue();
	}

	/**
	 * Runs the jobs and returns when all have ended. In parallel, each job runs in a thread of a
	 * pool as large as the number of processors (at most one per job); otherwise they run one
	 * after the other in the current thread. Every job runs with the given variant as its current
	 * variant. A job that throws adds an error to the status; the other jobs still run.
	 */
	public static void runJobs(List<? extends Runnable> jobs, boolean parallel, int variant, OperationStatus status) {
		if (jobs == null || jobs.isEmpty()) {
			return;
		}
		if (!parallel || jobs.size() == 1) {
			for (Runnable job : jobs) {
				runInVariant(job, variant, status);
			}
			return;
		}
		int threads = Math.min(jobs.size(), Runtime.getRuntime().availableProcessors());
		final AtomicInteger count = new AtomicInteger();
		ExecutorService pool = Executors.newFixedThreadPool(threads, r -> {
			Thread t = new Thread(r, "ThreadUtils-job-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		});
		try {
			List<Future<?>> futures = new ArrayList<Future<?>>();
			for (final Runnable job : jobs) {
				futures.add(pool.submit(() -> runInVariant(job, variant, status)));
			}
			for (Future<?> future : futures) {
				try {
					future.get();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					addError(status, e);
					return;
				} catch (ExecutionException e) {
					addError(status, e.getCause());
				}
			}
		} finally {
			pool.shutdownNow();
		}
	}

	private static void runInVariant(Runnable job, int variant, OperationStatus status) {
		Integer previous = s_currentVariant.get();
		s_currentVariant.set(Integer.valueOf(variant));
		try {
			job.run();
		} catch (RuntimeException | Error e) {
			addError(status, e);
		} finally {
			if (previous == null) {
				s_currentVariant.remove();
			} else {
				s_currentVariant.set(previous);
			}
		}
	}

	private static void addError(OperationStatus status, Throwable t) {
		OperationStatus error = new OperationStatus("JOB_FAILED", IStatus.ERROR,
				new Object[] { t.getClass().getSimpleName() + ": " + t.getMessage() }, false);
		error.setStackTrace(t.getStackTrace());
		status.addStatus(error);
	}
}
