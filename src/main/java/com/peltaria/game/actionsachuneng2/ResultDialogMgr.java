/*
 * Holds result dialogs in arrival order and ignores null pushes. Each checkRemainDialog call
 * removes and starts the oldest waiting dialog and returns true, or returns false when the queue
 * is empty.
 */
package com.peltaria.game.actionsachuneng2;

import java.util.LinkedList;
import java.util.Queue;

public class ResultDialogMgr 
{
	private Queue<DialogResultView> dialogQueue;
	
	public ResultDialogMgr()
	{
		this.dialogQueue = new LinkedList<DialogResultView>();
	}
	
	public void pushDialog(DialogResultView dlg)
	{
		if(dlg == null)
			return;
		
		dialogQueue.offer(dlg);
	}
	
	public boolean checkRemainDialog()
	{
		boolean remainDlg = false;
		if(this.dialogQueue.isEmpty() == false)
		{
			DialogResultView resultView = this.dialogQueue.poll();
			resultView.start();
			remainDlg = true;
		}
		
		return remainDlg;
	}
	
}
