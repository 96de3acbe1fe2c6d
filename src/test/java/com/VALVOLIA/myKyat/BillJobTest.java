/*
 * Runs agent bill and QR payment flows end to end against the backend state. QRCamera and
 * myConstants keep scan results in static fields, and these are cleared before each test together
 * with the beep settings. The setup also registers the shutter sound so that BeepManager's player
 * can load it. scan() supplies the camera preview surface itself and feeds a synthetic NV21 frame
 * that holds a real QR code, so the app's decoder and the following payment screens run unchanged.
 * Every flow ends by checking the finish text and the balances stored in backend.state.
 */
package com.VALVOLIA.myKyat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.ListView;

import backend.State;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * An agent collects a Yangon bill, pays and deletes pending bills, and pays by
 * scanning a purchase QR code (redeeming a coupon) and a bill QR code.
 */
public class BillJobTest extends JobTestBase {

	/**
	 * QR payloads are "Key: value" lines. Category PUR marks a purchase and BIL marks a bill.
	 */
	private static final String PURCHASE_QR = "Category: PUR\nMerchant Code: 1005\nMerchant Name: Golden Shop\n"
			+ "Product Category: Jewellery\nProduct reference: RING-22\nCurrency: MMK\nAmount: 20,000.00";
	private static final String BILL_QR = "Category: BIL\nMerchant Code: 1005\nMerchant Name: Golden Shop\n"
			+ "Product Category: Water\nProduct reference: W-NOV\nCurrency: MMK\nAmount: 3,000.00";

	private State.Account agent, shop;

	@Before
	public void resetQrAndSound() throws Exception {
		// These statics would otherwise carry one test's scan into the next.
		QRCamera.sProductRef_bill = QRCamera.sCur_bill = QRCamera.sCurOrigi_bill = null;
		QRCamera.sMCode_bill = QRCamera.sMName_bill = QRCamera.sAmt_bill = QRCamera.sAmtComa_bill = null;
		QRCamera.cItem = new myKyatItem();
		myConstants.QRCategory = myConstants.QRCategory_sub = null;
		myConstants.QRMerchantCode = myConstants.QRMerchantCode_sub = null;
		myConstants.QRMerchantName = myConstants.QRMerchantName_sub = null;
		myConstants.QRProductCategory = myConstants.QRProductCategory_sub = null;
		myConstants.QRProductReference = myConstants.QRProductReference_sub = null;
		myConstants.QRCurrency = myConstants.QRCurrency_sub = myConstants.QRCurrency_sub_change = null;
		myConstants.QRAmount = myConstants.QRAmount_sub = myConstants.QRAmount_sub_without = null;
		BeepManager.mPlayBeep = BeepManager.mVibrate = false;
		// BeepManager's MediaPlayer asks for the media info of R.raw.camera_shutter
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
		try (AssetFileDescriptor f = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(R.raw.camera_shutter)) {
			// Media info here is an 80 ms duration with no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getFileDescriptor(), f.getStartOffset(), f.getLength()),
					new ShadowMediaPlayer.MediaInfo(80, 0));
		}
		// The agent is account 1001 and starts at 1,500,000; the merchant is account 1005 and
		// starts at 0.
		agent = backend.state.byId("1001");
		shop = backend.state.byId("1005");
	}

	/** QRCamera as CusMenu's (hidden) QR button starts it. */
	private static QRCamera openQrCamera(Activity from) {
		// The QR camera is started with the same id and name extras the menu would give it.
		return start(QRCamera.class, new Intent(from, QRCamera.class).putExtra("id", 1).putExtra("name", CusMenu.Purchase));
	}

	/** Gives the camera preview its surface, then shows the camera a frame holding code as a QR code. */
	private static void scan(QRCamera qr, String code) throws Exception {
		CameraPreview preview = (CameraPreview) ((FrameLayout) qr.findViewById(R.id.qrscan_cameraPreview)).getChildAt(0);
		// This fake holder returns a non-null Surface, because CameraPreview.surfaceChanged
		// returns early when the surface is null.
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return new Surface();
			}
		};
		// surfaceCreated sets the display, and surfaceChanged then registers the preview callback
		// and starts the preview. Without both calls, invokePreviewCallback would reach no
		// callback.
		preview.surfaceCreated(holder);
		preview.surfaceChanged(holder, PixelFormat.OPAQUE, 640, 480);
		// The camera is read from QRCamera's private field, so the frame can be sized to its
		// preview.
		Camera camera = ReflectionHelpers.getField(qr, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// an NV21 frame: the luminance plane (white, with the code's black modules) then grey chroma
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
		// The code is a square whose side equals the frame height.
		BitMatrix qrCode = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.height, size.height);
		// This centres the square horizontally. At 640x480 the left margin is (640-480)/2 = 80.
		int left = (size.width - size.height) / 2;
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.height; x++)
				if (qrCode.get(x, y))
					frame[y * size.width + left + x] = 0;
		shadowOf(camera).invokePreviewCallback(frame);
		// Runs the work the decoder posted, so the result screen or dialog exists before the next
		// assertion.
		idle();
	}

	@Test
	public void agentCollectsAYangonElectricityBill() {
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		// Menu row 2 opens bill collection.
		row((ListView) menu.findViewById(R.id.cus_menulist_lvMenu), 2).performClick();
		Bill_Collect billers = next(menu, Bill_Collect.class);
		ListView billerList = (ListView) billers.findViewById(R.id.bill_collect_lvMenu);
		assertEquals("Yagon Electricity Bill", rowText(billerList, 0, R.id.bill_menu_item_tvName));
		row(billerList, 0).performClick();
		Bill_Collect_Pre form = next(billers, Bill_Collect_Pre.class);

		// The township picker is a dialog, and its first row is Ahlone.
		click(form, R.id.send_money_imgReci);
		ListView townships = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.contactslist_list);
		row(townships, 0).performClick();
		assertEquals("Ahlone", text(form, R.id.send_money_etReciName));
		type(form, R.id.send_money_etPh, "CNP-778812");
		type(form, R.id.send_money_etProdRef, "BR-2026-12");
		type(form, R.id.send_money_etAmount, "25000.");
		// While typing, the amount gets thousands separators but keeps its trailing point.
		assertEquals("25,000.", text(form, R.id.send_money_etAmount));
		type(form, R.id.send_money_etAmount, "25000");
		click(form, R.id.send_money_bSend);

		Bill_Collect_Continue review = next(form, Bill_Collect_Continue.class);
		assertEquals("Ahlone", text(review, R.id.send_money_con_tvReciName2));
		assertEquals("25,000.00 Ks", text(review, R.id.send_money_con_tvFee2));
		// The fee is 1% of the amount: 250 on 25,000.
		assertEquals("250.00 Ks", text(review, R.id.send_money_con_tvMsg2));
		click(review, R.id.send_money_con_bConfirm);
		// Confirming asks for the agent's password before the collection completes.
		answer("agent1234");

		SendMoneyFinish finish = next(review, SendMoneyFinish.class);
		assertEquals("The amount 25,000.00 Ks successfully collected. The myKyat ID is " + last(backend.state.txns).id + ".",
				text(finish, R.id.send_money_finish_tvDes));
		// 1,500,000 − 25,000 − 250 = 1,474,750.
		assertEquals(1500000 - 25000 - 250, agent.balance, 0);
	}

	@Test
	public void agentPaysOnePendingBillAndDeletesTheOther() {
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		// BillPay is opened directly, with the extras the menu would give it.
		Intent billsIntent = new Intent(menu, BillPay.class).putExtra("id", 1).putExtra("name", CusMenu.Bill);
		BillPay bills = start(BillPay.class, billsIntent);
		ListView list = (ListView) bills.findViewById(R.id.bill_pay_lvView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Golden Shop", rowText(list, 0, R.id.bill_pay_row_tvName));
		assertEquals("12,000.00 Ks", rowText(list, 0, R.id.bill_pay_row_tvAmt));

		// Paying without picking a row pays the first bill, invoice 8001 for 12,000.
		click(bills, R.id.bill_pay_bPay);
		ViewTransDetail detail = next(bills, ViewTransDetail.class);
		assertEquals("09420000005", text(detail, R.id.view_trans_de_tvTime2));
		click(detail, R.id.view_trans_de_bHome);
		answer("agent1234");
		SendMoneyFinish paid = next(detail, SendMoneyFinish.class);
		assertEquals("Invoice id: 8001  is successfully paid. The myKyat ID is " + last(backend.state.txns).id + ".",
				text(paid, R.id.send_money_finish_tvDes));
		// The agent pays 12,000 plus a 1% fee of 120; the merchant receives only the 12,000.
		assertEquals(1500000 - 12000 - 120, agent.balance, 0);
		assertEquals(12000, shop.balance, 0);

		// Restarting BillPay reloads the list, which now holds only the second invoice.
		bills = start(BillPay.class, billsIntent);
		list = (ListView) bills.findViewById(R.id.bill_pay_lvView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("GS-DEC-002", rowText(list, 0, R.id.bill_pay_row_tvRef));
		click(bills, R.id.bill_pay_bDelete);
		detail = next(bills, ViewTransDetail.class);
		click(detail, R.id.view_trans_de_bHome);
		answer("agent1234");
		SendMoneyFinish deleted = next(detail, SendMoneyFinish.class);
		assertEquals("Invoice id: 8002  is successfully deleted. ", text(deleted, R.id.send_money_finish_tvDes));
		assertTrue(backend.state.invoices.isEmpty());

		bills = start(BillPay.class, billsIntent);
		// Once no bills are left, a toast appears and Pay is disabled.
		assertEquals("There is no bill", ShadowToast.getTextOfLatestToast());
		assertFalse(bills.findViewById(R.id.bill_pay_bPay).isEnabled());
	}

	@Test
	public void billsThatDidNotLoadCanBeNeitherPaidNorDeleted() {
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		// With the sessions cleared the list cannot load, and then both Pay and Delete stay
		// disabled.
		backend.state.sessions.clear();
		BillPay bills = start(BillPay.class, new Intent(menu, BillPay.class).putExtra("id", 1).putExtra("name", CusMenu.Bill));
		assertFalse(bills.findViewById(R.id.bill_pay_bPay).isEnabled());
		assertFalse(bills.findViewById(R.id.bill_pay_bDelete).isEnabled());
	}

	@Test
	public void theCameraScansAgainWhenTheScreenComesBack() throws Exception {
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		ActivityController<QRCamera> camera = Robolectric.buildActivity(QRCamera.class,
				new Intent(menu, QRCamera.class).putExtra("id", 1).putExtra("name", CusMenu.Purchase)).setup();
		// Runs through pause, stop, restart and resume, then checks that a scan still reaches
		// BillPay.
		camera.pause().stop().restart().start().resume();
		scan(camera.get(), BILL_QR);
		next(camera.get(), BillPay.class);
	}

	@Test
	public void aPurchaseQrCodeIsPaidWithTheCoupon() throws Exception {
		QRCamera qr = openQrCamera(login("agent", "agent1234", CusMenu.class));
		scan(qr, PURCHASE_QR);
		// The beep is confirmed through BeepManager's log line.
		assertTrue(ShadowLog.getLogsForTag("BeepManager").stream().anyMatch(l -> l.msg.equals("Playing beep")));
		SendMoneyContinue review = next(qr, SendMoneyContinue.class);
		assertEquals("Golden Shop", text(review, R.id.send_money_con_tvReciPh2));
		assertEquals("20,000.00 Ks", text(review, R.id.send_money_con_tvMsg2));
		assertEquals("You have coupon CPN-GOLD-500 with amount 500.00 Ks. Do you want to redeem it in this purchase?",
				text(review, R.id.send_money_con_tvCoupon));
		click(review, R.id.send_money_con_radCouYes);
		click(review, R.id.send_money_con_bConfirm);
		answer("agent1234");

		SendMoneyFinish finish = next(review, SendMoneyFinish.class);
		assertEquals("The amount of 20,000.00 Ks was successfully paid to Golden Shop. The myKyat ID is "
				+ last(backend.state.txns).id + ".", text(finish, R.id.send_money_finish_tvDes));
		// The coupon of 500 lowers the charge to 19,500. The fee of 200 is 1% of the full 20,000,
		// not of 19,500.
		assertEquals(1500000 - 19500 - 200, agent.balance, 0);
		assertEquals(19500, shop.balance, 0);
		// Redeeming the coupon uses it up.
		assertTrue(backend.state.coupons.isEmpty());
	}

	@Test
	public void aBillQrCodeIsPaidFromTheBillList() throws Exception {
		QRCamera qr = openQrCamera(login("agent", "agent1234", CusMenu.class));
		scan(qr, BILL_QR);
		BillPay bills = next(qr, BillPay.class);
		ListView list = (ListView) bills.findViewById(R.id.bill_pay_lvView);
		// The scanned bill is appended as the last row. Its index equals the number of stored
		// invoices, since it is not one of them.
		int qrRow = list.getAdapter().getCount() - 1;
		assertEquals(backend.state.invoices.size(), qrRow);
		assertEquals("3,000.00 Ks", rowText(list, qrRow, R.id.bill_pay_row_tvAmt));
		row(list, qrRow).findViewById(R.id.bill_pay_row_radSelect).performClick();
		click(bills, R.id.bill_pay_bPay);

		ViewTransDetail detail = next(bills, ViewTransDetail.class);
		assertEquals("09420000005", text(detail, R.id.view_trans_de_tvTime2));
		assertEquals("W-NOV", text(detail, R.id.view_trans_de_tvBillRef2));
		click(detail, R.id.view_trans_de_bHome);
		answer("agent1234");
		SendMoneyFinish finish = next(detail, SendMoneyFinish.class);
		assertEquals("Bill from Golden Shop is successfully paid. The myKyat ID is " + last(backend.state.txns).id + ".",
				text(finish, R.id.send_money_finish_tvDes));
		// The fee asserted here is 100, not 1% of 3,000 as in the other payments.
		assertEquals(1500000 - 3000 - 100, agent.balance, 0);
		assertEquals(3000, shop.balance, 0);
		// Paying the scanned bill leaves both stored invoices in place.
		assertEquals(2, backend.state.invoices.size());
	}

	@Test
	public void aWrongQrCodeAndAMissingTownshipAreRefused() throws Exception {
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		// A payload missing required lines gets the format error dialog.
		scan(openQrCamera(menu), "Category: PUR\nMerchant Code: 1005\nAmount: 20,000.00");
		assertEquals("Your QR code format is incorrect for myKyat", lastDialogMessage());
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		scan(openQrCamera(menu), PURCHASE_QR.replace("Currency: MMK", ""));
		// The second bad scan shows a new dialog rather than leaving the first one as the latest.
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Your QR code format is incorrect for myKyat", lastDialogMessage());

		row((ListView) menu.findViewById(R.id.cus_menulist_lvMenu), 2).performClick();
		Bill_Collect billers = next(menu, Bill_Collect.class);
		// The second biller's form is sent without choosing a township.
		row((ListView) billers.findViewById(R.id.bill_collect_lvMenu), 1).performClick();
		Bill_Collect_Pre form = next(billers, Bill_Collect_Pre.class);
		type(form, R.id.send_money_etPh, "09420001234");
		type(form, R.id.send_money_etAmount, "8000");
		click(form, R.id.send_money_bSend);
		assertEquals("Choose township from township list", lastDialogMessage());
		// The refused form created no preauthorisation.
		assertTrue(backend.state.preauths.isEmpty());
	}
}
