/*
 * Lets one Runnable class stand for four periodic tasks on a DashboardFragment: the constructor
 * fixes caseId and the fragment, and run passes the fragment to the matching static
 * DashboardFragment method.
 */
package com.dalvirel.app_cps.app.dashboard;

// Runs one of the DashboardFragment periodic tasks, chosen by caseId.
public final class DashboardFragmentRunnable implements Runnable {
    public final int caseId;
    public final DashboardFragment fragment;

    public DashboardFragmentRunnable(DashboardFragment dashboardFragment, int caseId) {
        this.caseId = caseId;
        this.fragment = dashboardFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // caseId 0 to 2 each pick one task; 3 and any other value, negatives included, fall
        // through to the start-training display check.
        switch (this.caseId) {
            case 0:
                DashboardFragment.runConnStatusIconBlinking(this.fragment);
                break;
            case 1:
                DashboardFragment.runBlueCircleAnimation(this.fragment);
                break;
            case 2:
                DashboardFragment.runCpxStatusDisplayCheck(this.fragment);
                break;
            default:
                DashboardFragment.runStartTrainingDisplayCheck(this.fragment);
                break;
        }
    }
}
