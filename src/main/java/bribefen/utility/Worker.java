package bribefen.utility;

import java.util.LinkedList;

/**
 * 工作队列：一个后台线程按顺序执行任务；doWorkAtFirst插到队头，stop取消当前任务并清空队列
 */
public class Worker {

	private final LinkedList<RunCancelable> jobs = new LinkedList<RunCancelable>();
	private RunCancelable current = null;
	private Thread thread = null;

	public Worker(int n) {
	}

	public void doWork(RunCancelable job) {
		synchronized (jobs) {
			jobs.addLast(job);
			start();
		}
	}

	public void doWorkAtFirst(RunCancelable job) {
		synchronized (jobs) {
			jobs.addFirst(job);
			start();
		}
	}

	public void stop() {
		RunCancelable running;
		synchronized (jobs) {
			jobs.clear();
			running = current;
		}
		if (running != null) {
			running.cancel();
		}
	}

	private void start() {
		if (thread != null) {
			return;
		}
		thread = new Thread("Worker") {
			public void run() {
				while (true) {
					synchronized (jobs) {
						current = jobs.poll();
						if (current == null) {
							thread = null;
							return;
						}
					}
					try {
						current.run();
					} catch (Exception e) {
						Log.write(1, "utility.Worker", e.getMessage());
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}
}
