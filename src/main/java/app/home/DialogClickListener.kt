/*
 * Handles a dialog button press according to the action code given at construction. Every code
 * dismisses the dialog. Code 2 also cancels and drops the selected downloads, deletes their
 * records through a DAO task on the database transaction executor, and runs a follow-up on the
 * main executor once that work completes.
 */
package app.home

import android.content.DialogInterface
import java.util.ArrayList
import runnables.ShowFragmentRunnable
import app.db.MediaInfoDaoTask
import app.di.ServiceLocator
import androidx.concurrent.futures.ResolvableFuture
import app.tasks.CallableRunnable

class DialogClickListener(val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                dialog.dismiss()
            }
            1,
            3,
            4,
            -> {
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
                val downloadManager = ServiceLocator.getApplication().downloadManager()
                val mediaInfoList = downloadManager.mediaInfos.getValue()
                // If the media list is null, the method returns before anything is touched;
                // otherwise only items whose isSelected() is true are copied into a new ArrayList.
                val selectedItems = mediaInfoList?.filterTo(ArrayList()) { it.isSelected() } ?: return

                // With nothing selected, no task is cancelled and no database work is scheduled.
                if (selectedItems.isEmpty()) return

                val activeTasksMap = downloadManager.activeTasks
                // Every selected task is cancelled before any entry is removed, so each cancel
                // still finds its task in the map by key.
                for (mediaInfo in selectedItems) {
                    activeTasksMap[mediaInfo.key]?.cancel()
                }
                for (mediaInfo in selectedItems) {
                    activeTasksMap.remove(mediaInfo.key)
                    // pendingTasks is read again for each item; indexOf matches by equals, so only
                    // the first equal entry is removed and a missing one is skipped.
                    val pendingList = downloadManager.pendingTasks?.getValue()
                    if (pendingList != null) {
                        val index = pendingList.indexOf(mediaInfo)
                        if (index >= 0) {
                            pendingList.removeAt(index)
                        }
                    }
                }

                val database = downloadManager.database
                val queries = database.mediaInfoDao()

                val deleteTask = MediaInfoDaoTask(queries, selectedItems, 1)
                val future = ResolvableFuture.create<Any?>()

                // Run the database work on the transaction executor and notify once it completes
                queries.db.transactionExecutor.execute(
                    CallableRunnable(
                        deleteTask,
                        future,
                        7,
                        0
                    )
                )

                // The same selectedItems list goes to the follow-up, which runs on mainExecutor
                // only after the future completes.
                future.addListener(
                    ShowFragmentRunnable(selectedItems, downloadManager, 10),
                    downloadManager.mainExecutor
                )
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
