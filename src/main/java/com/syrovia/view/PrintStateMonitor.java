/*
 * Runs one print job as a state machine while a dialog reports progress. startPrint normalizes the
 * job and enters the connecting state, which asks the manager to connect the current printer and
 * waits on a timer for a printer-state event. A connected printer leads to the printing state,
 * which queues every page and counts copies until success; timeouts, disconnects and fail reasons
 * lead to the failure state. Printer-info, print-progress and dialog-button callbacks reach
 * onStateEvent through the three handler fields, and the dialog and counters are shared across
 * states.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.syrovia.common.StateMachine;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.printer.DzPrinter;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.Resources2.Strings;

/**
 * 打印状态监视器
 *
 */
@SuppressLint("HandlerLeak")
public class PrintStateMonitor extends StateMachine {

	protected final Context context;
	protected AlertDialog dialog;

	/**
	 * Job parameters saved by startPrint after normalization and read when the printing state is
	 * entered.
	 */
	protected int startPage;
	protected int pageCount;
	protected int copies;
	protected boolean collate;
	protected Bundle printOptions;
	protected PrintCallback callback;

	/**
	 * totalCount is copies times pageCount, set on entering 33554432; copiesDone counts 33554454
	 * events, so success needs one such event per printed copy.
	 */
	protected int totalCount;
	protected int copiesDone;

	public PrintStateMonitor(Context context) {
		super("PrintStateMonitor");
		this.context = context;
	}

	public interface PrintCallback {
		Bitmap getBitmap(int pagePosition);

		void onSuccess();
	}

	public boolean startPrint(int startPage, int pageCount, int copies, boolean collate, Bundle printOptions,
			PrintCallback callback) {
		// Without a callback or a current printer, nothing changes and false is returned.
		if (callback != null && DzPrinterManager.getCurrentPrinter() != null) {
			if (pageCount <= 0)
				pageCount = 1;
			if (copies <= 0)
				copies = 1;
			// Collation only applies with several pages and several copies; e.g. 1 page with 4
			// copies prints uncollated.
			if (pageCount <= 1 || copies <= 1)
				collate = false;
			if (printOptions == null)
				printOptions = new Bundle();
			// Collated jobs send each page with PRINT_COPIES 1 and repeat the whole page set;
			// uncollated jobs pass the copy count so each page is repeated by the printer. The key
			// is written into the caller's Bundle when one is passed.
			if (collate) {
				printOptions.putInt("PRINT_COPIES", 1);
			} else {
				printOptions.putInt("PRINT_COPIES", copies);
			}

			this.startPage = startPage;
			this.pageCount = pageCount;
			this.copies = copies;
			this.collate = collate;
			this.printOptions = printOptions;
			this.callback = callback;

			// 进入连接状态
			dispatchEvent(33619968);

			return true;
		}

		return false;
	}

	@Override
	public int onStateEvent(int state, int what, int arg1, Object obj) {
		switch (state) {
			case 33554432: // 初始化状态
				switch (what) {
					case 2130706673: // 进入状态
						// Later states update this dialog with setMessage, so this enter must run
						// before theirs; its button reaches cancelListener as event 1. The two
						// notifier subscriptions below feed printer-state and progress events into
						// the machine.
						dialog = DialogUtils.showCloseDialog(context, Strings.title_print_state_monitor,
								Strings.message_printer_connecting, cancelListener);
						dialog.setCanceledOnTouchOutside(false);
						DialogUtils.setButtonText(dialog, DialogInterface.BUTTON_NEGATIVE, Strings.button_cancel_print);

						// 接收打印机信息通知
						DzPrinterManager.printerInfoNotifier.addHandler(printerStateHandler);
						// 接收打印机打印进度通知
						DzPrinterManager.printProgressNotifier.addHandler(messageHandler);

						// Counters reset for each job; e.g. 3 pages with 2 copies gives totalCount
						// 6 in both collate modes.
						totalCount = copies * pageCount;
						copiesDone = 0;

						break;

					case 1: // 用户取消
						// Here a cancel only dispatches 16777216; the printing state's own cancel
						// stops the printer first.
						dispatchEvent(16777216);
						return 1;

					case 2130706674: // 退出状态
						// 不再接收打印机打印进度通知
						DzPrinterManager.printProgressNotifier.removeHandler(messageHandler);
						// 不再接收打印机信息通知
						DzPrinterManager.printerInfoNotifier.removeHandler(printerStateHandler);

						// Exit unsubscribes in reverse order; the null check leaves a second
						// dismiss harmless.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						break;
				}
				break;

			case 33619968: // 连接状态
				switch (what) {
					case 2130706673: // 进入状态
						dialog.setMessage(ResourceUtils.getString2(Strings.message_printer_connecting));
						// 请求连接已选择的打印机
						DzPrinterManager.connect(DzPrinterManager.getCurrentPrinter(), DzPrinterManager.DzConnectCause.Refresh);
						// 启动连接打印机的超时定时器
						startTimer0(10 * 1000);
						break;

					case 2130706674: // 退出状态
						// 取消连接打印机的超时定时器
						cancelTimer0();
						break;

					case 2130706675: // 定时器超时
						// 连接超时，进入失败状态
						changeState(67239936, 0, Strings.message_printer_connect_timeout);
						return 1;

					default:
						// Printer-state events arrive as ordinal + 16777216 from
						// PrinterStateHandler: Connected moves on to printing, while Disconnected
						// or Connecting moves to reconnecting instead of failing.
						if (what == IDzPrinter.PrinterState.Connected.ordinal() + 16777216) {
							// 打印机已经连接成功，进入打印状态
							dispatchEvent(34078720);
							return 1;
						}
						if (what == IDzPrinter.PrinterState.Disconnected.ordinal() + 16777216
								|| what == IDzPrinter.PrinterState.Connecting.ordinal() + 16777216) {
							// 打印机未连接，重新连接
							dispatchEvent(33685504);
							return 1;
						}
						break;
				}
				break;

			case 33685504: // 重新连接状态
				switch (what) {
					case 2130706673: // 进入状态
						// Reconnecting waits on a longer timer (35 × 1000 against 10 × 1000) and
						// issues no new connect request.
						dialog.setMessage(ResourceUtils.getString2(Strings.message_printer_reconnecting));
						// 启动连接打印机的超时定时器
						startTimer0(35 * 1000);
						break;

					case 2130706674: // 退出状态
						// 取消连接打印机的超时定时器
						cancelTimer0();
						break;

					case 2130706675: // 定时器超时
						// 连接超时，进入失败状态
						changeState(67239936, 0, Strings.message_printer_connect_timeout);
						return 1;

					default:
						if (what == IDzPrinter.PrinterState.Connected.ordinal() + 16777216) {
							// 打印机已经连接成功，进入打印状态
							dispatchEvent(34078720);
							return 1;
						}
						// Here a Disconnected report fails the job at once; Connecting reports are
						// ignored and the timer keeps running.
						if (what == IDzPrinter.PrinterState.Disconnected.ordinal() + 16777216) {
							changeState(67239936, 0, Strings.message_printer_connect_failed);
							return 1;
						}
						break;
				}
				break;

			case 34078720: // 打印状态
				switch (what) {
					case 1: // 用户取消
						// A cancel while printing first calls the printer's cancel with 256, then
						// dispatches 16777216.
						DzPrinter.getInstance().cancel(256);
						dispatchEvent(16777216);
						return 1;

					case 33554454: // 开始打印新的一份
						// Each start event advances the counter; e.g. the second of six shows 2
						// and 6.
						copiesDone++;
						dialog.setMessage(ResourceUtils.getStringFormatted(Strings.message_print_startcopy,
								new Object[] { copiesDone, totalCount }));
						return 1;

					case 33554455: // 一份打印完成
						// The completion that finds copiesDone at totalCount ends in success;
						// earlier ones only update the message.
						if (copiesDone >= totalCount) {
							changeState(67174400, 0, ResourceUtils.getStringFormatted(Strings.message_print_success, new Object[] { totalCount }));
						}
						else {
							dialog.setMessage(ResourceUtils.getStringFormatted(Strings.message_print_copysuccess,
									new Object[] { copiesDone, totalCount }));
						}
						return 1;

					case 33554456: // 打印失败
						// A failure event without a PrintFailReason payload is consumed and the
						// state stays.
						if (obj instanceof IDzPrinter.PrintFailReason) {
							changeState(67239936, 0, getFailMessageId((IDzPrinter.PrintFailReason) obj));
						}
						return 1;

					case 2130706673: // 进入状态
						// 显示打印进度
						dialog.setMessage(ResourceUtils.getString2(Strings.message_printer_connect_success));

						// 准备打印数据。
						Bitmap[] bitmaps = new Bitmap[pageCount];
						// Every page bitmap is fetched once before any print call, for pages
						// startPage..startPage+pageCount-1 (startPage 2 with 3 pages gives 2, 3,
						// 4), and reused for each copy.
						for (int i = 0; i < pageCount; ++i) {
							bitmaps[i] = callback.getBitmap(startPage + i);
						}

						// Collated, 3 pages with 2 copies makes six print calls in page order
						// 1,2,3,1,2,3; uncollated makes three calls, each carrying PRINT_COPIES 2.
						if (collate) {
							// 逐张打印逻辑，全部打印数量为 copies*pageCount
							for (int c = 0, C = copies; c < C; ++c) {
								for (int i = 0, N = pageCount; i < N; ++i) {
									DzPrinter.getInstance().print(bitmaps[i], printOptions);
								}
							}
						} else {
							// 整本打印逻辑，每页的份数由打印参数指定
							for (int i = 0, N = pageCount; i < N; ++i) {
								DzPrinter.getInstance().print(bitmaps[i], printOptions);
							}
						}
						break;

					default:
						// Losing the printer while printing fails with the general message.
						if (what == IDzPrinter.PrinterState.Disconnected.ordinal() + 16777216) {
							changeState(67239936, 0, Strings.message_print_failed_general);
							return 1;
						}
						break;
				}
				break;

			case 67108864: // 结束状态
				switch (what) {
					case 1: // 用户取消
						dispatchEvent(16777216);
						return 1;

					case 2130706674: // 退出状态
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						break;
				}
				break;

			case 67174400: // 打印成功状态
				switch (what) {
					case 2130706673: // 进入状态
						// onSuccess runs before the result dialog opens, and that dialog's button
						// again sends event 1 through cancelListener.
						callback.onSuccess();
						dialog = DialogUtils.showCloseDialogTimed(context, Strings.title_print_state_success, obj,
								3, cancelListener);
						break;
				}
				break;

			case 67239936: // 打印失败状态
				switch (what) {
					case 2130706673: // 进入状态
						dialog = DialogUtils.showCloseDialogTimed(context, Strings.title_print_state_failed, obj,
								10, cancelListener);
						break;
				}
				break;
		}

		return 0;
	}

	/**
	 * Each monitor owns its three handlers, each holding a back-reference so callbacks reach this
	 * instance.
	 */
	DialogInterface.OnClickListener cancelListener = new PrintCancelListener(this);

	Handler printerStateHandler = new PrinterStateHandler(this);

	Handler messageHandler = new PrintMessageHandler(this);

	/**
	 * Maps each listed PrintFailReason to its message id; a reason with no case falls back to the
	 * general failure message.
	 */
	static int getFailMessageId(IDzPrinter.PrintFailReason reason) {
		int ret;
		switch (reason) {
			case IsPrinting:
				ret = Strings.message_print_failed_isprinting;
				break;

			case IsRotating:
				ret = Strings.message_print_failed_isrotating;
				break;

			case VolTooLow:
				ret = Strings.message_print_failed_voltoolow;
				break;

			case VolTooHigh:
				ret = Strings.message_print_failed_voltoohigh;
				break;

			case TphNotFound:
				ret = Strings.message_print_failed_tphnotfound;
				break;

			case TphTooHot:
				ret = Strings.message_print_failed_tphtoohot;
				break;

			case TphTooCold:
				ret = Strings.message_print_failed_tphtoocold;
				break;

			case TphOpened:
				ret = Strings.message_print_failed_tph_opened;
				break;

			case CoverOpened:
				ret = Strings.message_print_failed_cover_opened;
				break;

			case No_Paper:
				ret = Strings.message_print_failed_no_paper;
				break;

			case No_Ribbon:
				ret = Strings.message_print_failed_no_ribbon;
				break;

			case Unmatched_Ribbon:
				ret = Strings.message_print_failed_unmatched_ribbon;
				break;

			case Usedup_Ribbon:
				ret = Strings.message_print_failed_usedup_ribbon;
				break;

			case Usedup_Ribbon2:
				ret = Strings.message_print_failed_usedup_ribbon2;
				break;

			default:
				ret = Strings.message_print_failed_general;
				break;
		}
		return ret;
	}

}
