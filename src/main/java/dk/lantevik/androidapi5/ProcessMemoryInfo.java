package dk.lantevik.androidapi5;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds text rows of memory usage per running service or app process, using PSS totals in
 * kilobytes.
 */
public class ProcessMemoryInfo {

	public static final String TAG = "Brightleaf";
	private ActivityManager activityManager;
	private final Context context;

	public ProcessMemoryInfo(ActivityManager man, Context context) {
		this.activityManager = man;
		this.context = context;
	}

	public String[] getServiceInfo() {
		return getServiceInfo(100);
	}

	/**
	 * Each row is "name;pid;totalPss", one per unique pid, named after the first service of that
	 * pid.
	 */
	public String[] getServiceInfo(int numProcs) {
		List<RunningServiceInfo> processInfos = activityManager
				.getRunningServices(numProcs);

		// We have to count the pids that are associated with services
		List<Integer> pids = new ArrayList<Integer>();
		Iterator<RunningServiceInfo> serviceIterator = processInfos.iterator();
		while (serviceIterator.hasNext()) {
			RunningServiceInfo info = serviceIterator.next();
			// Pids of zero or less are skipped, and a pid shared by several services is counted
			// once; the services left out leave the list, so it lines up with the memory entries.
			if (info.pid > 0 && !pids.contains(new Integer(info.pid))) {
				pids.add(new Integer(info.pid));
			} else {
				serviceIterator.remove();
			}
		}

		int[] aPids = new int[pids.size()];
		Integer[] aIpids = pids.toArray(new Integer[pids.size()]);
		int i;
		for (i = 0; i < pids.size(); i++) {
			aPids[i] = aIpids[i];
		}

		RunningServiceInfo[] aSvcs = processInfos
				.toArray(new RunningServiceInfo[processInfos.size()]);

		android.os.Debug.MemoryInfo[] memInfos = activityManager
				.getProcessMemoryInfo(aPids);

		String[] allInfo = new String[memInfos.length];
		for (i = 0; i < memInfos.length; i++) {
			String procName = aSvcs[i].process;
			// Long names keep their last 13 characters after "...", so they never exceed 16. For
			// example, a 20-character name becomes "..." plus characters 8 to 19.
			if (procName.length() > 16) {
				procName = "..." + procName.substring(procName.length() - 13);
			}
			allInfo[i] = procName + ";"
					+ aSvcs[i].pid
					+ ";"
					+ String.valueOf(memInfos[i].dalvikPss + memInfos[i].nativePss
							+ memInfos[i].otherPss);
		}

		return allInfo;
	}

	/**
	 * Each row is
	 * "name:pid:totalPss;dalvikPss;dalvikDirty;nativePss;nativeDirty;otherPss;otherDirty". Name
	 * and pid come from the process at the same index as the memory entry.
	 */
	public String[] getAppInfo() {
		List<RunningAppProcessInfo> processInfos = activityManager
				.getRunningAppProcesses();

		// Get process memoryinformation for all processes
		android.os.Debug.MemoryInfo[] memInfos = getAllMemoryInfos(processInfos);

		RunningAppProcessInfo[] aSvcs = processInfos
				.toArray(new RunningAppProcessInfo[processInfos.size()]);

		String[] allInfo = new String[memInfos.length];
		for (int i = 0; i < memInfos.length; i++) {
			String procName = aSvcs[i].processName;
			if (procName.length() > 16) {
				procName = "..." + procName.substring(procName.length() - 13);
			}

			allInfo[i] = procName
					+ ":"
					+ aSvcs[i].pid
					+ ":"
					+ String.valueOf(memInfos[i].dalvikPss + memInfos[i].nativePss
							+ memInfos[i].otherPss) + ";" + memInfos[i].dalvikPss + ";"
					+ memInfos[i].dalvikPrivateDirty + ";" + memInfos[i].nativePss
					+ ";" + memInfos[i].nativePrivateDirty + ";"
					+ memInfos[i].otherPss + ";" + memInfos[i].otherPrivateDirty;
		}
		return allInfo;
	}

	/**
	 * Get the {@link Debug.MemoryInfo} for current app. This method iterates through
	 * all running processes until it finds a process that matches with this
	 * app's package name. It then returns the {@link Debug.MemoryInfo} for that
	 * process.
	 * 
	 * @see Debug.MemoryInfo
	 */
	public Debug.MemoryInfo getCurrentAppInfo() {
		String packageName = context.getPackageName();
		List<RunningAppProcessInfo> processInfos = activityManager
				.getRunningAppProcesses();
		RunningAppProcessInfo processInfo = null;

		// Iterate through processes to find correct package name for this app
		Iterator<RunningAppProcessInfo> iterator = processInfos.iterator();
		while (iterator.hasNext()) {
			RunningAppProcessInfo p = iterator.next();
			if (p.processName.equals(packageName)) {
				// This is us - stop looking
				processInfo = p;
				break;
			} else if (p.processName.startsWith(packageName)) {
				// Continue
			} else {
				// Not us - remove
				iterator.remove();
			}
		}
		if (processInfo != null) {
			// We found a match - extract memoryinfo for this process
			android.os.Debug.MemoryInfo[] processMemoryInfos = activityManager
					.getProcessMemoryInfo(new int[] { processInfo.pid });

			if (processMemoryInfos != null && processMemoryInfos.length >= 1) {
				return processMemoryInfos[0];
			} else {
				Log.w(TAG, "Unable to extract MemoryInfo for current process with pid: "
						+ processInfo.pid);
			}
		} else {
			Log.w(TAG, "Unable to find current process");
		}
		return new android.os.Debug.MemoryInfo();
	}

	/**
	 * Returns one MemoryInfo per unique positive pid, in the order each pid is first seen; the
	 * other processes are removed from processInfos, so both line up.
	 */
	private android.os.Debug.MemoryInfo[] getAllMemoryInfos(
			List<RunningAppProcessInfo> processInfos) {
		// We have to count the pids that are associated with the processes
		List<Integer> pids = new ArrayList<Integer>();
		Iterator<RunningAppProcessInfo> serviceIterator = processInfos.iterator();
		while (serviceIterator.hasNext()) {
			RunningAppProcessInfo info = serviceIterator.next();
			if (info.pid > 0 && !pids.contains(new Integer(info.pid))) {
				pids.add(new Integer(info.pid));
			} else {
				serviceIterator.remove();
			}
		}

		int[] aPids = new int[pids.size()];
		Integer[] aIpids = pids.toArray(new Integer[pids.size()]);
		for (int i = 0; i < pids.size(); i++) {
			aPids[i] = aIpids[i];
		}

		android.os.Debug.MemoryInfo[] memInfos = activityManager
				.getProcessMemoryInfo(aPids);
		return memInfos;
	}

}
