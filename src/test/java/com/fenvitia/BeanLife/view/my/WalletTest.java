/*
 * Tests withdrawals for a new user who, in setUp, gets pay password "123456" and a paid recharge
 * of 100. WithdrawPresenterImpl and WithdrawBankPresenterImpl check the password and report
 * through submitWithdraw. The withdrawal itself goes through submitDataGroup or the bank
 * presenter, and WithdrawDetailPresenter loads the resulting order into order via a stub view.
 * balance() rereads available_money from the server after each step, and refused() checks that a
 * withdrawal fails with a given server message. The card tests bind a card using the code the test
 * server records for the card's phone.
 */
package com.fenvitia.BeanLife.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.BankListBean;
import com.fenvitia.BeanLife.data.bean.CashOrderInfo;
import com.fenvitia.BeanLife.data.bean.DataBean;
import com.fenvitia.BeanLife.data.bean.PayRecordBean;
import com.fenvitia.BeanLife.data.bean.WithdrawBankcardBean;
import com.fenvitia.BeanLife.data.error.ApiException;
import com.fenvitia.BeanLife.view.my.property.wallet.withdraw.ali.WithdrawBankContract;
import com.fenvitia.BeanLife.view.my.property.wallet.withdraw.ali.WithdrawBankPresenterImpl;
import com.fenvitia.BeanLife.view.my.property.wallet.withdraw.ali.WithdrawContract;
import com.fenvitia.BeanLife.view.my.property.wallet.withdraw.ali.WithdrawPresenterImpl;
import com.fenvitia.BeanLife.view.pmf.my.withdraw.detail.WithdrawDetailContract;
import com.fenvitia.BeanLife.view.pmf.my.withdraw.detail.WithdrawDetailPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The wallet: withdrawals to Alipay and to a bound card move the balance; the amount and password rules. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private DataSourceImp data;
    /**
     * Counts submitWithdraw callbacks; in these tests only a matching password leads to one.
     */
    private int submits;
    private WithdrawBankcardBean bankOrder;
    /**
     * Holds the last order info shown by the detail view; both withdrawal tests read it after
     * getCashOrderInfo.
     */
    private CashOrderInfo order;

    @Before
    public void setUp() {
        TestServer.get();
        data = DataSourceImp.Companion.getInstance();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        MySession.signInNew();
        MySession.withPasswordAndBalance("123456", "100");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private String balance() {
        // The balance comes back as text with two decimals, such as "100.00", so the tests compare
        // strings.
        return data.getUserDetail().blockingFirst().getUser().getAvailable_money();
    }

    private WithdrawDetailContract.View2 detailView() {
        return new WithdrawDetailContract.View2() {
            @Override public void setPresenter(WithdrawDetailContract.Presenter presenter) { }
            @Override public void showNetworkError() { }
            @Override public void showLoading(boolean isShow) { }
            @Override public void showOrderInfo(CashOrderInfo bean) { order = bean; }
        };
    }

    @Test
    public void aWithdrawalToAlipayTakesTheAmountAndIsSettled() {
        assertEquals("100.00", balance());
        WithdrawPresenterImpl check = new WithdrawPresenterImpl(data, new WithdrawContract.WithdrawView() {
            @Override public void setPresenter(WithdrawContract.WithdrawPresenter presenter) { }
            @Override public void showNetworkError() { }
            @Override public void showLoading(boolean loading) { }
            @Override public void submitWithdraw() { submits++; }
        });
        // A wrong password produces no submitWithdraw, so the count stays 0 until the right
        // password is given.
        check.submitWithPassword("654321");
        assertEquals(0, submits);
        check.submitWithPassword("123456");
        assertEquals(1, submits);

        // 100.00 minus 30.50 leaves "69.50".
        DataBean withdrawal = data.submitDataGroup("30.50", "123456", "user@example.com", "张三").blockingFirst();
        assertEquals("69.50", balance());
        // The last argument is false here and true in the card test.
        WithdrawDetailPresenter detail = new WithdrawDetailPresenter(data, detailView(), false);
        detail.getCashOrderInfo(withdrawal.getOrder_sn());
        assertEquals(0, order.getOrder_info().getPay_status());
        // The same order is requested twice. The first answer has pay_status 0 and the second has
        // 1, so the server settles the order between the two queries.
        detail.getCashOrderInfo(withdrawal.getOrder_sn());
        assertEquals(1, order.getOrder_info().getPay_status());
        assertEquals("30.50", order.getOrder_info().getMoney());

        PayRecordBean records = data.getPayRecords("1", "20", "0", "").blockingFirst();
        // Takes the first entry of the first group as the newest record, which is the withdrawal
        // just made.
        PayRecordBean.BeanListBean.DataBean.ListBean newest = records.getBeanList().getData().get(0).getList().get(0);
        assertEquals("30.50", newest.getMoney());
        assertEquals(4, newest.getOrder_type());
    }

    private void refused(String money, String password, String message) {
        try {
            data.submitDataGroup(money, password, "user@example.com", "张三").blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void theAmountAndPasswordRulesKeepTheBalance() {
        // 100.01 exceeds the 100.00 balance by one cent, 0.05 is under the 0.10 minimum the
        // message states, 1.005 has three decimals, and the last call uses a password other than
        // "123456".
        refused("100.01", "123456", "超出可提现余额");
        refused("0.05", "123456", "最低提现金额¥0.10");
        refused("1.005", "123456", "请输入正确的金额");
        refused("10", "111111", "支付密码错误");
        // None of the refused calls changed the balance.
        assertEquals("100.00", balance());
    }

    @Test
    public void aBoundCardTakesAWithdrawalAndCanBeUnbound() {
        String card = "6228480000000000001";
        // The server names the bank from the card number before any binding.
        assertEquals("农业银行", data.getBankCard(card).blockingFirst().getBank_name());
        data.bindCardApply(card, "33010619900101001X", "张三", "13911112222").blockingFirst();
        // The code that bindCardApply sent to the card's phone is read back from the test server
        // and passed to the bind.
        data.bindBankCard(card, "33010619900101001X", "张三", "13911112222", TestServer.get().users.sentCode("13911112222")).blockingFirst();
        List<BankListBean> cards = data.getBankList("2").blockingFirst();
        assertEquals(1, cards.size());

        WithdrawBankPresenterImpl presenter = new WithdrawBankPresenterImpl(data, new WithdrawBankContract.WithdrawBankView() {
            @Override public void setPresenter(WithdrawBankContract.WithdrawBankPresenter presenter) { }
            @Override public void showNetworkError() { }
            @Override public void showLoading(boolean loading) { }
            @Override public void submitWithdraw() { submits++; }
            @Override public void onWithdrawSuccess(WithdrawBankcardBean bean) { bankOrder = bean; }
        });
        presenter.submitWithPassword("123456");
        // The card's numeric id is passed as a string; 100 minus 40 leaves "60.00".
        presenter.submitWithdraw("40", "123456", String.valueOf(cards.get(0).getId()));
        assertEquals(1, submits);
        assertEquals("60.00", balance());
        new WithdrawDetailPresenter(data, detailView(), true).getCashOrderInfo(bankOrder.getOrder_sn());
        // For a card withdrawal, the detail names the card number as the account.
        assertEquals(card, order.getOrder_info().getAccount());

        data.cancelBindBankCard(cards.get(0).getId()).blockingFirst();
        assertEquals(0, data.getBankList("2").blockingFirst().size());
    }

    @Test
    public void aCardIsNotBoundWithAWrongCode() {
        String card = "6222020000000000002";
        data.bindCardApply(card, "33010619900101001X", "张三", "13911113333").blockingFirst();
        try {
            // A code that was never sent is refused, and the card list checked below stays empty.
            data.bindBankCard(card, "33010619900101001X", "张三", "13911113333", "000000x").blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals("验证码错误", e.getMessage());
        }
        assertEquals(0, data.getBankList("2").blockingFirst().size());
    }
}
