/*
 * Starts one in-process HTTP server per class and drives it through the app's Retrofit interfaces
 * and models. The tests walk sign-up, OTP and login, addresses, catalog browsing, order pricing
 * and saving, payments, rewards, coupons, password reset, place lookups and web pages. Every call
 * runs on the test thread, so the call helper sees its callback result as soon as the request
 * returns, and status turns a thrown RetrofitError into its HTTP code. The server keeps users,
 * orders, OTPs and points across tests. Tests that register users each use a phone number no other
 * test uses.
 */
package backend;

import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;
import com.jakewharton.retrofit.Ok3Client;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderItemOption;
import com.quavarex.whitelabel.base.models.OrderStatusV2;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.UserBizInfo;
import com.quavarex.whitelabel.base.models.network.AccountRegistrationBody;
import com.quavarex.whitelabel.base.models.CartItemResponse;
import com.quavarex.whitelabel.base.models.network.DeliverableAddressV3;
import com.quavarex.whitelabel.base.models.network.JWTAuthLoginBody;
import com.quavarex.whitelabel.base.models.network.OrderCategoriesResponse;
import com.quavarex.whitelabel.base.models.network.OrderDetailResponse;
import com.quavarex.whitelabel.base.models.network.OrderHistoryV2Response;
import com.quavarex.whitelabel.base.models.OrderItemsSeachResponse;
import com.quavarex.whitelabel.base.models.OrderSaveResponse;
import com.quavarex.whitelabel.base.models.network.OrderValidateCouponResponse;
import com.quavarex.whitelabel.base.models.network.PaymentCallbackResponse;
import com.quavarex.whitelabel.base.models.network.PaymentInitResponse;
import com.quavarex.whitelabel.base.models.network.PreProcessOrderResponse;
import com.quavarex.whitelabel.base.models.network.RedeemRewardResponse;
import com.quavarex.whitelabel.base.models.ReOrderResponse;
import com.quavarex.whitelabel.base.models.network.RewardsListResponse;
import com.quavarex.whitelabel.base.models.network.UserAddressDeliverableV3;
import com.quavarex.whitelabel.base.models.network.UserAddressSaveResponse;
import com.quavarex.whitelabel.base.models.network.UserBizInfoResponse;
import com.quavarex.whitelabel.base.models.network.UserCreateResponse;
import com.quavarex.whitelabel.base.models.network.ValidateCouponPayload;
import com.quavarex.whitelabel.base.models.network.AuthSuccessResponse;
import com.quavarex.whitelabel.commons.api.AuthInterface;
import com.quavarex.whitelabel.commons.api.ForgotPasswordInterface;
import com.quavarex.whitelabel.commons.api.ThirdPartyInterface;
import com.quavarex.whitelabel.base.models.network.ForgotPwdGenerateTokenReq;
import com.quavarex.whitelabel.base.models.network.GenericResponse;
import com.quavarex.whitelabel.google.places.models.GeoCodeLatLngResponse;
import com.quavarex.whitelabel.google.places.models.GooglePlaceDetailResponse;
import com.quavarex.whitelabel.google.places.models.GooglePlaceSearchResponse;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import com.quavarex.whitelabel.commons.api.PaymentInterface;
import com.quavarex.whitelabel.commons.api.RewardsInterface;
import com.quavarex.whitelabel.commons.api.UserInterface;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Flows of the backend stand-in, driven through the app's own Retrofit interfaces and models. Every adapter
 * default is set, so Retrofit never probes android.os.Build on the plain JVM.
 */
public class BackendFlowsTest {
    /**
     * Sent as the Authorization value on key-protected endpoints. Passing null instead is how
     * several tests check for a 401.
     */
    static final String KEY = "apikey ratnadeep_app:ratnadeep-app-key";
    /**
     * Shared by every test, so anything one test creates stays visible to the others.
     */
    static Backend server;
    static RestAdapter rest;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new Backend().start();
        // Both executors run work on the calling thread, so each request and its callback finish
        // inside the interface call itself. The call helper relies on this.
        rest = new RestAdapter.Builder().setEndpoint(server.baseUrl()).setClient(new Ok3Client(new OkHttpClient()))
                .setExecutors(Runnable::run, Runnable::run).setConverter(new GsonConverter(new Gson())).setLog(msg -> { })
                .setLogLevel(RestAdapter.LogLevel.NONE).build();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs a call whose callback the adapter's same-thread executors answer before it returns. */
    @SuppressWarnings("unchecked")
    static <T> T call(Consumer<Callback<T>> c) {
        // Slot 0 receives the success value and slot 1 the error. The adapter fills one of them
        // before accept returns.
        Object[] box = new Object[2];
        c.accept(new Callback<T>() {
            public void success(T t, Response r) { box[0] = t; }
            public void failure(RetrofitError e) { box[1] = e; }
        });
        // Rethrowing the error lets status and the test itself see failures. If neither callback
        // ran, the method returns null.
        if (box[1] != null) throw (RetrofitError) box[1];
        return (T) box[0];
    }

    static int status(Runnable r) {
        try {
            r.run();
        } catch (RetrofitError e) {
            // Returns -1 when the error carries no HTTP response, such as a connection failure, so
            // it can't be mistaken for a server status.
            return e.getResponse() == null ? -1 : e.getResponse().getStatus();
        }
        // Any run that throws no RetrofitError counts as 200, whatever 2xx status the server
        // actually sent.
        return 200;
    }

    static String login(String phone, String pass) {
        JWTAuthLoginBody body = new JWTAuthLoginBody(phone, pass);
        AuthSuccessResponse res = call(cb -> rest.create(AuthInterface.class).loginWithJWT(KEY, body, cb));
        // The result goes straight into the Authorization parameter. Callers that need the raw
        // token drop the 7-character "Bearer " prefix, as signUpOtpLogin does with substring(7).
        return "Bearer " + res.token;
    }

    /** The raw form call QuavaRexAPIHandler makes to VALIDATE_PIN_API_URL. */
    static String validatePin(String phone, String pin) throws java.io.IOException {
        // Posts a plain form outside Retrofit and returns the raw JSON body, which callers inspect
        // with contains rather than parsing.
        return new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/api/v1/card/pin/validate/").header("Authorization", KEY)
                .post(new FormBody.Builder().add("customer_phone", phone).add("pin", pin).add("customer_name", "New User").add("channel", "app_android").build())
                .build()).execute().body().string();
    }

    /**
     * Builds an order line from an item id, a quantity and any option ids. With no option ids, the
     * option list is empty rather than null.
     */
    static OrderItem line(int id, int qty, int... optionIds) {
        OrderItem it = new OrderItem();
        it.id = id;
        it.quantity = qty;
        it.optionsSelectedForOrdering = new java.util.ArrayList<>();
        for (int o : optionIds) {
            OrderItemOption op = new OrderItemOption();
            op.id = o;
            it.optionsSelectedForOrdering.add(op);
        }
        return it;
    }

    /**
     * Every order goes to store 1 with addressId -1. The given lines are appended to the Order's
     * own items list.
     */
    static Order order(String deliveryType, String payment, OrderItem... items) {
        Order o = new Order();
        o.storeId = 1;
        o.deliveryType = deliveryType;
        o.paymentOption = payment;
        o.addressId = -1;
        for (OrderItem it : items) o.items.add(it);
        return o;
    }

    @Test
    public void signUpOtpLogin() throws Exception {
        String phone = "9111100001";
        UserInterface users = rest.create(UserInterface.class);
        UserCreateResponse created = call(cb -> users.create(KEY, phone, "neha@example.com", "pw-1", "Neha Shah", "app_android", new AccountRegistrationBody(null), cb));
        assertTrue(created.success);
        // A freshly created account can't log in with its correct password until its OTP is
        // validated.
        assertEquals(401, status(() -> login(phone, "pw-1")));
        // Creating an account without the key is refused with 401 before any field is checked.
        assertEquals(401, status(() -> BackendFlowsTest.<UserCreateResponse>call(cb -> users.create(null, phone, null, "x", null, "app_android", new AccountRegistrationBody(null), cb))));

        // lastOtp reads the PIN the server recorded for this number, so no SMS is needed.
        String pin = server.lastOtp(phone);
        assertNotNull(pin);
        // Prefixing "x" guarantees a wrong PIN. The failure shows up as success false in the body,
        // not as an HTTP error.
        assertTrue(validatePin(phone, "x" + pin).contains("\"success\":false"));
        String ok = validatePin(phone, pin);
        assertTrue(ok, ok.contains("\"success\":true"));

        assertEquals(401, status(() -> login(phone, "wrong")));
        // After validation the correct password works. The token's claims carry the phone, the
        // first word of the given name as first_name, and phone_verified true.
        JWT jwt = new JWT(login(phone, "pw-1").substring(7));
        assertEquals(phone, jwt.getClaim("phone").asString());
        // The same account also logs in when the number carries the +91 prefix.
        assertNotNull("the ISD-prefixed number the login screen sends", login("+91" + phone, "pw-1"));
        assertEquals("Neha", jwt.getClaim("first_name").asString());
        assertTrue(jwt.getClaim("phone_verified").asBoolean());
        assertNotNull(jwt.getClaim("jit").asString());
        assertNotNull(jwt.getExpiresAt());
        // Registering an existing phone again returns success false instead of an HTTP error
        // status.
        UserCreateResponse again = call(cb -> users.create(KEY, phone, null, "pw-2", "Neha", "app_android", new AccountRegistrationBody(null), cb));
        assertFalse(again.success);
    }

    @Test
    public void addressSaveListDelete() {
        String auth = login("9000000001", "secret123");
        OrderingInterface api = rest.create(OrderingInterface.class);
        UserAddress ad = new UserAddress();
        ad.address1 = "12 Film Nagar Road";
        ad.city = "Hyderabad";
        ad.tag = "Work";
        // These coordinates lie far enough from store 1 that the saved address is listed as not
        // deliverable.
        ad.lat = 17.95;
        ad.lng = 78.9;
        UserAddressSaveResponse saved = call(cb -> api.saveUserAddress(auth, ad, cb));
        assertTrue(saved.addressId > 0);
        UserAddressDeliverableV3 list = call(cb -> api.getDeliverableAddress(auth, "1", cb));
        DeliverableAddressV3 found = null;
        // Scans the whole list, so if an id appeared twice, found would hold the last match.
        for (DeliverableAddressV3 a : list.addresses) if (a.id == saved.addressId) found = a;
        assertNotNull(found);
        assertEquals("12 Film Nagar Road", found.address1);
        assertFalse("far from store 1", found.deliverable);
        // Deletion is checked only by the address's absence from the next listing.
        BackendFlowsTest.<UserAddressSaveResponse>call(cb -> api.deleteUserAddress(auth, String.valueOf(saved.addressId), cb));
        UserAddressDeliverableV3 after = call(cb -> api.getDeliverableAddress(auth, "1", cb));
        for (DeliverableAddressV3 a : after.addresses) assertTrue(a.id != saved.addressId);
        // A bearer value the server didn't issue gets 401 rather than an empty list.
        assertEquals(401, status(() -> BackendFlowsTest.<UserAddressDeliverableV3>call(cb -> api.getDeliverableAddress("Bearer forged", "1", cb))));
    }

    @Test
    public void categoryItemsSearch() {
        OrderingInterface api = rest.create(OrderingInterface.class);
        // The expected counts come from the server's seeded catalog: 5 categories, the first
        // holding 4 items.
        OrderCategoriesResponse cats = call(cb -> api.categories("1", 1, KEY, "no-cache", cb));
        assertNotNull(cats.biz);
        assertEquals(5, cats.categories.size());
        assertEquals(4, cats.categories.get(0).itemCount);
        // The page holds 3 items while meta.totalCount reports 4, so the count covers the whole
        // list, not just the returned page.
        CartItemResponse page = call(cb -> api.items(1, "1", "2", 0, 3, KEY, cb));
        assertEquals(3, page.items.size());
        assertEquals(4, page.meta.totalCount);
        assertEquals(0, page.items.get(1).current_stock);
        assertNotNull(page.items.get(0).itemCategory);
        CartItemResponse sorted = call(cb -> api.itemsSortBy(1, "1", "1", "Price: High to Low", 0, 10, KEY, cb));
        // With "Price: High to Low", the dearest item, priced 180, comes first.
        assertEquals(180f, sorted.items.get(0).price, 0.001);
        CartItemResponse nonVeg = call(cb -> api.itemsFilter(2, "1", "1", "2", 0, 10, KEY, cb));
        assertEquals(1, nonVeg.items.size());
        OrderItemsSeachResponse found = call(cb -> api.searchOrderItems(KEY, "biryani", "1", cb));
        assertEquals(2, found.items.size());
        assertEquals(1, found.combos.size());
        // Search without the key is refused with 401.
        assertEquals(401, status(() -> BackendFlowsTest.<OrderItemsSeachResponse>call(cb -> api.searchOrderItems(null, "biryani", "1", cb))));
    }

    @Test
    public void preProcessSaveHistoryDetailReorder() {
        String auth = login("9000000001", "secret123");
        OrderingInterface api = rest.create(OrderingInterface.class);
        OrderItem biryani = line(20, 2, 102, 103);
        // A client price of 1 can't produce the 574 subtotal checked below, which shows the server
        // prices each line itself.
        biryani.price = 1f;
        Order o = order("pickup", "cash", biryani, line(5, 1));
        PreProcessOrderResponse pre = call(cb -> api.preProcessOrder(o, "1", 1, auth, cb));
        assertEquals(574f, pre.order.subtotalAmt, 0.001);
        assertEquals(26f, pre.order.totalItemTaxes, 0.001);
        // A pickup order carries no delivery charge.
        assertEquals(0f, pre.order.deliveryCharge, 0.001);
        assertEquals(610f, pre.order.totalAmt, 0.001);
        // The pre-process reply returns totals but an empty items list.
        assertTrue(pre.order.items.isEmpty());

        // The same Order object is saved, so the stored total matches the 610 just quoted.
        OrderSaveResponse saved = call(cb -> api.saveOrder(o, "", auth, cb));
        assertEquals("success", saved.status);
        OrderHistoryV2Response history = call(cb -> api.fetchOrderHistoryV2(auth, cb));
        OrderStatusV2 first = history.orders.get(0);
        // History lists the newest order first, so the order just saved is element 0 and starts in
        // state "placed".
        assertEquals(Integer.valueOf(saved.orderId), first.id);
        assertEquals("placed", first.currentState);
        assertEquals(610f, first.total, 0.001);
        OrderDetailResponse detail = call(cb -> api.fetchOrderDetails(auth, Integer.parseInt(saved.orderId), cb));
        assertEquals(2, detail.order.items.size());
        assertEquals("cash", detail.order.payment.get(0).option);
        ReOrderResponse re = call(cb -> api.reOrder(auth, saved.orderId, "2", null, null, cb));
        assertEquals(2, re.itemsAvailable.size());
        // Reorder returns both lines, and the first keeps its two selected options.
        assertEquals(2, re.itemsAvailable.get(0).optionsSelectedForOrdering.size());
        // An order id the server never issued gives 404.
        assertEquals(404, status(() -> BackendFlowsTest.<OrderDetailResponse>call(cb -> api.fetchOrderDetails(auth, 999999, cb))));
    }

    @Test
    public void outOfStockAndPrepaidBalanceRefused() {
        String auth = login("9000000001", "secret123");
        OrderingInterface api = rest.create(OrderingInterface.class);
        // Item 14 is out of stock, so saving an order for it is refused with 400.
        assertEquals(400, status(() -> BackendFlowsTest.<OrderSaveResponse>call(cb -> api.saveOrder(order("pickup", "cash", line(14, 1)), "", auth, cb))));
        // Five of item 9 paid as prepaid exceeds the account's prepaid balance, so the save is
        // refused with 400.
        assertEquals(400, status(() -> BackendFlowsTest.<OrderSaveResponse>call(cb -> api.saveOrder(order("pickup", "prepaid", line(9, 5)), "", auth, cb))));
    }

    @Test
    public void paymentPaidByTestPlacesOrder() throws Exception {
        String auth = login("9000000001", "secret123");
        OrderingInterface api = rest.create(OrderingInterface.class);
        PaymentInterface pay = rest.create(PaymentInterface.class);
        // Opens a gateway transaction for store 1. The returned trxId links the order saved below
        // to this payment.
        PaymentInitResponse init = call(cb -> pay.initiatePaymentForStore("", 1, auth, 19200, "ordering", "https://app.example/payments/complete/", null, null, cb));
        assertNotNull(init.trxId);
        Order o = order("pickup", "payment_gateway", line(12, 2));
        // An order saved in awaiting_payment with the trxId stays in that state until the payment
        // completes.
        o.state = "awaiting_payment";
        o.trxId = init.trxId;
        OrderSaveResponse saved = call(cb -> api.saveOrder(o, "", auth, cb));
        assertEquals("awaiting_payment", stateOf(auth, saved.orderId));

        HttpURLConnection page = (HttpURLConnection) new URL(init.getRedirectUrl()).openConnection();
        // Redirects are not followed, so the test sees the 302 itself rather than the page it
        // points to.
        page.setInstanceFollowRedirects(false);
        assertEquals(200, page.getResponseCode());
        // Until markPaid, the redirect URL serves a 200 page. Afterwards it redirects with
        // status=3 in the Location header.
        server.markPaid(init.trxId);
        HttpURLConnection paid = (HttpURLConnection) new URL(init.getRedirectUrl()).openConnection();
        paid.setInstanceFollowRedirects(false);
        assertEquals(302, paid.getResponseCode());
        assertTrue(paid.getHeaderField("Location").contains("status=3"));

        // Completing a paid transaction reports state 3, names the order as pid, and moves the
        // order to "placed".
        PaymentCallbackResponse done = call(cb -> pay.completePayment(init.trxId, "gw-1", 0, auth, cb));
        assertEquals(3, done.state);
        assertEquals(saved.orderId, done.pid);
        assertEquals("placed", stateOf(auth, saved.orderId));
    }

    @Test
    public void unpaidStaysUnpaid() {
        String auth = login("9000000001", "secret123");
        OrderingInterface api = rest.create(OrderingInterface.class);
        PaymentInterface pay = rest.create(PaymentInterface.class);
        PaymentInitResponse init = call(cb -> pay.initiatePaymentForStore("", 1, auth, 4800, "ordering", "https://app.example/payments/complete/", null, null, cb));
        Order o = order("pickup", "payment_gateway", line(1, 1));
        o.state = "awaiting_payment";
        o.trxId = init.trxId;
        OrderSaveResponse saved = call(cb -> api.saveOrder(o, "", auth, cb));
        // Completing a transaction that was never marked paid reports state 1 and leaves the order
        // awaiting payment.
        PaymentCallbackResponse res = call(cb -> pay.completePayment(init.trxId, "gw-2", 0, auth, cb));
        assertEquals(1, res.state);
        assertEquals("awaiting_payment", stateOf(auth, saved.orderId));
        // Completing without a bearer token is refused with 401.
        assertEquals(401, status(() -> BackendFlowsTest.<PaymentCallbackResponse>call(cb -> pay.completePayment(init.trxId, "gw-2", 0, null, cb))));
    }

    static String stateOf(String auth, String orderId) {
        OrderHistoryV2Response h = call(cb -> rest.create(OrderingInterface.class).fetchOrderHistoryV2(auth, cb));
        for (OrderStatusV2 s : h.orders) if (s.id == Integer.parseInt(orderId)) return s.currentState;
        // fail throws, so the null return after it is never reached.
        fail("order " + orderId + " not listed");
        return null;
    }

    static UserBizInfo info(String auth) {
        UserBizInfoResponse res = call(cb -> rest.create(UserInterface.class).latestInfo("1", auth, cb));
        // Returns the info for business "1", the first entry in the response.
        return res.userBizInfos.get(0);
    }

    @Test
    public void rewardRedeemTakesPoints() throws Exception {
        String phone = "9111100002";
        UserInterface users = rest.create(UserInterface.class);
        BackendFlowsTest.<UserCreateResponse>call(cb -> users.create(KEY, phone, null, "pw", "Ravi K", "app_android", new AccountRegistrationBody(null), cb));
        validatePin(phone, server.lastOtp(phone));
        String auth = login(phone, "pw");
        RewardsInterface rewards = rest.create(RewardsInterface.class);
        // A newly registered user has too few points, so claiming reward 1 returns status "error".
        RedeemRewardResponse refused = call(cb -> rewards.claimReward(auth, 1, "", cb));
        assertEquals("error", refused.status);

        OrderingInterface api = rest.create(OrderingInterface.class);
        // A cash order for three of item 9 earns at least the 50 points that reward 1 costs.
        BackendFlowsTest.<OrderSaveResponse>call(cb -> api.saveOrder(order("pickup", "cash", line(9, 3)), "", auth, cb));
        int points = info(auth).points;
        assertTrue(points >= 50);
        RedeemRewardResponse ok = call(cb -> rewards.claimReward(auth, 1, "", cb));
        assertEquals("success", ok.status);
        // Both the claim reply and a fresh info lookup show exactly 50 points deducted.
        assertEquals(points - 50, ok.pointsRemain);
        assertEquals(points - 50, info(auth).points);
        RewardsListResponse list = call(cb -> rewards.getRewards(auth, "1", cb));
        // The claimed reward appears as redeemed but not claimed, with a redeem code attached.
        assertEquals(1, list.redeemedButNotClaimed.size());
        assertNotNull(list.redeemedButNotClaimed.get(0).redeemCodes.get(0).redeemCode);
    }

    @Test
    public void couponAppliedGivesDiscount() {
        String auth = login("9000000001", "secret123");
        OrderingInterface api = rest.create(OrderingInterface.class);
        ValidateCouponPayload payload = new ValidateCouponPayload(order("delivery", "cash", line(9, 1)));
        OrderValidateCouponResponse ok = call(cb -> api.validateCoupon("WELCOME50", payload, auth, cb));
        assertTrue(ok.discount.success);
        assertEquals(50f, ok.discount.value, 0.001);
        assertEquals(390f, ok.orderSubtotal, 0.001);
        // The payable amount works out as 390 − 50 + 19.5 + 40 = 399.5, which Math.round turns
        // into 400.
        assertEquals(Math.round(390 - 50 + 19.5 + 40), ok.payableAmt, 0.001);
        OrderValidateCouponResponse small = call(cb -> api.validateCoupon("WELCOME50", smallOrder(), auth, cb));
        // A one-line pickup order for item 1 doesn't qualify for WELCOME50.
        assertFalse(small.discount.success);
        OrderValidateCouponResponse expired = call(cb -> api.validateCoupon("OLD20", payload, auth, cb));
        // OLD20 is refused on the same order that WELCOME50 accepted.
        assertFalse(expired.discount.success);
        // Validating a coupon attaches nothing to the order, so pre-processing it afterwards shows
        // no discount.
        assertNull(BackendFlowsTest.<PreProcessOrderResponse>call(cb -> api.preProcessOrder(payload.order, "1", 1, auth, cb)).order.discountObj);
    }

    static ValidateCouponPayload smallOrder() {
        return new ValidateCouponPayload(order("pickup", "cash", line(1, 1)));
    }

    @Test
    public void passwordResetThenLogin() throws Exception {
        ForgotPasswordInterface api = rest.create(ForgotPasswordInterface.class);
        String phone = "9111100003";
        BackendFlowsTest.<UserCreateResponse>call(cb -> rest.create(UserInterface.class).create(KEY, phone, null, "old-pw", "Mira", "app_android", new AccountRegistrationBody(null), cb));
        // The account is verified first, since an unverified account can't log in at all and the
        // login checks below would prove nothing.
        validatePin(phone, server.lastOtp(phone));
        ForgotPwdGenerateTokenReq req = new ForgotPwdGenerateTokenReq();
        req.phone = phone;
        assertEquals("success", BackendFlowsTest.<GenericResponse>call(cb -> api.generateToken(KEY, req, cb)).status);
        // The reset token is read from the server, just as the OTP is, and must be set together
        // with both matching passwords.
        req.token = server.lastResetToken(phone);
        req.new_password1 = req.new_password2 = "new-pw";
        BackendFlowsTest.<GenericResponse>call(cb -> api.resetPwd(KEY, req, cb));
        // After the reset the old password gets 401 and the new one logs in.
        assertEquals(401, status(() -> login(phone, "old-pw")));
        assertNotNull(login(phone, "new-pw"));
    }

    @Test
    public void mapsAutocompleteDetailsGeocode() {
        ThirdPartyInterface maps = rest.create(ThirdPartyInterface.class);
        // Place ids, coordinates and addresses here are the server's seeded answers for these
        // exact queries.
        GooglePlaceSearchResponse found = call(cb -> maps.googlePlaceSearch("country:IN", "kukatpally", "local-places-key", cb));
        assertEquals("p-kphb", found.predictions.get(0).placeId);
        GooglePlaceDetailResponse detail = call(cb -> maps.googlePlaceGeoLookup("p-kphb", "local-places-key", cb));
        assertEquals(17.4933, detail.result.geometry.location.lat, 1e-6);
        // Reverse geocoding takes "lat,lng" as one string.
        GeoCodeLatLngResponse geo = call(cb -> maps.googleGeoCodeLookup("17.4140,78.4390", "local-places-key", cb));
        assertTrue(geo.results.get(0).formattedAddress.contains("Banjara Hills"));
    }

    @Test
    public void webTabPagesShowServerData() throws Exception {
        String offers = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/web/offers/?biz_id=1").build()).execute().body().string();
        assertTrue(offers.contains("WELCOME50"));
        // The offers page lists the active coupon but leaves out the expired one.
        assertFalse(offers.contains("OLD20"));
        // The pay page is fetched with a bearer token, and its body is checked only for one fixed
        // substring.
        String pay = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/web/pay/?biz_id=1")
                .header("Authorization", login("9000000001", "secret123")).build()).execute().body().string();
        assertTrue(pay.contains("RD"));
    }
}
