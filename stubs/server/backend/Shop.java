/*
 * The state and the endpoints of the backend stand-in (see BackendServer): the catalogue seeded from
 * /backend-data.json, and the customers, baskets, addresses, orders and wallets kept in memory.
 * Every answer is a plain map that BackendServer writes as JSON; failures answer status "400" and
 * the message the app shows.
 */
package backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Shop {

    /** The registration bonus that a referral code ("MB" and a customer's id) gives, as the share text promises. */
    static final BigDecimal REGISTRATION_BONUS = new BigDecimal("100");

    /** The form fields of a request; a field that was not sent reads as empty text. */
    static final class Form {
        private final Map<String, String> fields = new HashMap<>();

        void put(String key, String value) {
            fields.put(key, value);
        }

        String get(String key) {
            String value = fields.get(key);
            return value == null ? "" : value;
        }
    }

    // ---- the seed file's shape ----
    static final class Seed {
        List<Category> categories;
        List<Product> products;
        List<Banner> topbanners, secondBanner, thirdBanner, fourthBanner;
        List<Deal> popularDeals;
        List<Strip> strips;
        List<State> states;
        List<Slot> slots;
        Map<String, Page> pages;
    }

    static final class Category {
        String id, name;
        List<Category> subcategories;
    }

    /** A product; one with sizes lists each size under its own pid (the first size's pid is the product's). */
    static final class Product {
        String pid, catid, name, description, costprice, sellingprice;
        List<Variant> sizes;
        transient List<Variant> items;
    }

    static final class Variant {
        String pid, size, costprice, sellingprice;
    }

    static final class Banner {
        String externalLink;
    }

    static final class Deal {
        String id, dealName, externalLink;
    }

    static final class Strip {
        String stripname;
        List<String> pids;
    }

    static final class State {
        String state;
        List<City> cities;
    }

    static final class City {
        String city;
        List<String> pincodes;
    }

    /** A delivery slot; a full one is full on every date. */
    static final class Slot {
        String shipid, shiptype, shipcost;
        boolean full;
    }

    static final class Page {
        String title, body;
    }

    // ---- the kept state ----
    static final class Customer {
        String id, fname, lname, email, mobile, password;
        BigDecimal wallet = BigDecimal.ZERO;
        BigDecimal regwallet = BigDecimal.ZERO;
        Map<String, String> shipping, billing;
        List<Map<String, Object>> walletLines = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    static final class Basket {
        String id;
        Map<String, Integer> lines = new LinkedHashMap<>();
    }

    static final class Order {
        String id, date, status, paymentmode, shipid, deliverydate, quantity, total;
        Map<String, String> address;
        List<Map<String, Object>> lines = new ArrayList<>();
    }

    private static final String[] SHIPPING_KEYS = {"snickname", "sfname", "slname", "smobile", "saddress", "slandmark", "sstate", "scity", "spincode"};
    private static final String[] BILLING_KEYS = {"bnickname", "bfname", "blname", "bmobile", "baddress", "blandmark", "bstate", "bcity", "bpincode", "barea"};
    private static final String[] REQUIRED_ADDRESS = {"fname", "lname", "mobile", "address", "state", "city", "pincode"};
    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");

    private final Seed seed;
    private final String image;
    private final Map<String, Category> categories = new HashMap<>();
    private final Map<String, String> parentOf = new HashMap<>();
    private final Map<String, Product> productOf = new HashMap<>();
    private final Map<String, Variant> items = new HashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Basket> baskets = new HashMap<>();
    private int nextCustomer = 1, nextBasket = 1, nextOrder = 1001;

    Shop(String baseUrl) {
        InputStream in = Shop.class.getResourceAsStream("/backend-data.json");
        if (in == null) {
            throw new IllegalStateException("/backend-data.json is not on the class path");
        }
        seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        image = baseUrl + "/images/placeholder.png";
        for (Category top : seed.categories) {
            categories.put(top.id, top);
            for (Category sub : top.subcategories) {
                categories.put(sub.id, sub);
                parentOf.put(sub.id, top.id);
            }
        }
        for (Product p : seed.products) {
            if (p.sizes != null) {
                p.items = p.sizes;
            } else {
                Variant only = new Variant();
                only.pid = p.pid;
                only.costprice = p.costprice;
                only.sellingprice = p.sellingprice;
                p.items = Collections.singletonList(only);
            }
            for (Variant v : p.items) {
                productOf.put(v.pid, p);
                items.put(v.pid, v);
            }
        }
    }

    /** The answer of endpoint name (e.g. "customerLogin.php"), or null when there is no such endpoint. */
    Map<String, Object> call(String name, Form p) {
        switch (name) {
            case "customerRegistration.php": return register(p);
            case "customerLogin.php": return login(p);
            case "customerMyAccount.php": return myAccount(p);
            case "customerEdit.php": return edit(p);
            case "customerChangePassword.php": return changePassword(p);
            case "categoryList.php": return categoryList();
            case "getCategory.php": return getCategory(p);
            case "productSearch.php": return productSearch(p);
            case "homePageAPI.php": return homePage(p);
            case "productDetails.php": return productDetails(p);
            case "addToCart.php": return addToCart(p);
            case "updateCartProduct.php": return updateCart(p);
            case "deleteCartProduct.php": return deleteFromCart(p);
            case "cartProduct.php": return cartProduct(p);
            case "totalCartQty.php": return totalCartQty(p);
            case "getStateAPI.php": return states();
            case "getCityAPI.php": return cities(p);
            case "getPincodeAPI.php": return pincodes(p);
            case "updateShippingBilling.php": return saveAddresses(p);
            case "customerShippingBilling.php": return addresses(p);
            case "orderReviewAPI.php": return orderReview(p);
            case "placeOrder.php": return placeOrder(p);
            case "customerOrder.php": return orders(p);
            case "customerOrderDetails.php": return orderDetails(p);
            case "customerWallet.php": return wallet(p);
            case "addWalletMoney.php": return addWalletMoney(p);
            default: return null;
        }
    }

    /** The HTML of static page pageid. */
    String staticPage(String pageid) {
        Page page = seed.pages.get(pageid);
        String title = page != null ? page.title : "Page not found";
        String body = page != null ? page.body : "<p>There is no such page.</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
    }

    // ---- customers ----

    private Map<String, Object> register(Form p) {
        String email = p.get("email");
        if (p.get("first_name").isEmpty() || p.get("last_name").isEmpty() || email.isEmpty()
                || p.get("mobile_no").isEmpty() || p.get("password").isEmpty()) {
            return fail("Please fill in all the fields.");
        }
        if (byEmail(email) != null) {
            return fail("This email is already registered.");
        }
        String code = p.get("referalcode");
        Customer referrer = null;
        if (!code.isEmpty()) {
            if (code.toUpperCase().startsWith("MB")) {
                referrer = customers.get(code.substring(2));
            }
            if (referrer == null) {
                return fail("Invalid referral code.");
            }
        }
        Customer c = new Customer();
        c.id = String.valueOf(nextCustomer++);
        c.fname = p.get("first_name");
        c.lname = p.get("last_name");
        c.email = email;
        c.mobile = p.get("mobile_no");
        c.password = p.get("password");
        if (referrer != null) {
            c.regwallet = REGISTRATION_BONUS;
        }
        customers.put(c.id, c);
        return ok("Registered successfully.");
    }

    private Map<String, Object> login(Form p) {
        Customer c = byEmail(p.get("email"));
        if (c == null) {
            return fail("No account found with this email.");
        }
        if (!c.password.equals(p.get("password"))) {
            return fail("Wrong password.");
        }
        Map<String, Object> m = ok("Success");
        m.put("user", one("uid", c.id));
        return m;
    }

    private Map<String, Object> myAccount(Form p) {
        Customer c = customers.get(p.get("user_id"));
        return c == null ? fail("Customer not found.") : profile(c);
    }

    private Map<String, Object> edit(Form p) {
        Customer c = customers.get(p.get("user_id"));
        if (c == null) {
            return fail("Customer not found.");
        }
        if (p.get("fname").isEmpty() || p.get("lname").isEmpty()) {
            return fail("First name and last name are required.");
        }
        c.fname = p.get("fname");
        c.lname = p.get("lname");
        return profile(c);
    }

    private Map<String, Object> changePassword(Form p) {
        Customer c = customers.get(p.get("user_id"));
        if (c == null) {
            return fail("Customer not found.");
        }
        if (!c.password.equals(p.get("oldpassword"))) {
            return fail("Old password is incorrect.");
        }
        if (p.get("newpassword").isEmpty()) {
            return fail("New password is required.");
        }
        c.password = p.get("newpassword");
        return ok("Password changed successfully.");
    }

    private Map<String, Object> profile(Customer c) {
        Map<String, Object> m = ok("Success");
        m.put("fname", c.fname);
        m.put("lname", c.lname);
        m.put("email", c.email);
        m.put("mobile", c.mobile);
        m.put("wallet", money(c.wallet));
        m.put("regwallet", money(c.regwallet));
        m.put("referal_code", "MB" + c.id);
        return m;
    }

    private Customer byEmail(String email) {
        for (Customer c : customers.values()) {
            if (c.email.equalsIgnoreCase(email)) {
                return c;
            }
        }
        return null;
    }

    // ---- catalogue ----

    private Map<String, Object> categoryList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : seed.categories) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("catId", c.id);
            m.put("categoryName", c.name);
            m.put("imageurl", image);
            m.put("externalLink", c.id);
            list.add(m);
        }
        Map<String, Object> m = ok("Success");
        m.put("categoryList", list);
        return m;
    }

    /** A top category's sub-categories; for a sub-category its siblings; without an id the top categories. */
    private Map<String, Object> getCategory(Form p) {
        String id = p.get("cat_id");
        List<Category> list;
        if (id.isEmpty() || id.equals("0")) {
            list = seed.categories;
        } else if (parentOf.containsKey(id)) {
            list = categories.get(parentOf.get(id)).subcategories;
        } else if (categories.containsKey(id)) {
            list = categories.get(id).subcategories;
        } else {
            return fail("Category not found.");
        }
        List<Map<String, Object>> top = new ArrayList<>();
        for (Category c : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("name", c.name);
            m.put("imageurl", image);
            top.add(m);
        }
        Map<String, Object> m = ok("Success");
        m.put("topcategory", top);
        return m;
    }

    /** By catid (a category with its sub-categories; "0" = all), else by ksearch in the product names. */
    private Map<String, Object> productSearch(Form p) {
        Basket b = baskets.get(p.get("cartid"));
        String catid = p.get("catid");
        String search = p.get("ksearch").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        String title;
        if (!catid.isEmpty() && !catid.equals("0")) {
            if (!categories.containsKey(catid)) {
                return fail("No Products Found");
            }
            title = categories.get(catid).name;
            for (Product pr : seed.products) {
                if (pr.catid.equals(catid) || catid.equals(parentOf.get(pr.catid))) {
                    found.add(listItem(pr, b));
                }
            }
        } else if (!search.isEmpty()) {
            title = "Results for \"" + search + "\"";
            for (Product pr : seed.products) {
                if (pr.name.toLowerCase().contains(search.toLowerCase())) {
                    found.add(listItem(pr, b));
                }
            }
        } else {
            title = "All Products";
            for (Product pr : seed.products) {
                found.add(listItem(pr, b));
            }
        }
        if (found.isEmpty()) {
            return fail("No Products Found");
        }
        Map<String, Object> m = ok("Success");
        m.put("catbanner", image);
        m.put("categoryname", title);
        m.put("totalcartqty", badgeQty(b));
        m.put("productdetails", found);
        return m;
    }

    private Map<String, Object> homePage(Form p) {
        Basket b = baskets.get(p.get("cartid"));
        List<Map<String, Object>> deals = new ArrayList<>();
        for (Deal d : seed.popularDeals) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("dealName", d.dealName);
            m.put("dealImage", image);
            m.put("externalLink", d.externalLink);
            deals.add(m);
        }
        List<Map<String, Object>> strips = new ArrayList<>();
        for (Strip s : seed.strips) {
            List<Map<String, Object>> products = new ArrayList<>();
            for (String pid : s.pids) {
                products.add(listItem(productOf.get(pid), b));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("stripname", s.stripname);
            m.put("productdetails", products);
            strips.add(m);
        }
        Map<String, Object> m = ok("Success");
        m.put("topbanners", banners(seed.topbanners));
        m.put("popularDeals", deals);
        m.put("stripprodetails", strips);
        m.put("secondBanner", banners(seed.secondBanner));
        m.put("thirdBanner", banners(seed.thirdBanner));
        m.put("fourthBanner", banners(seed.fourthBanner));
        return m;
    }

    /** The product that pid belongs to, with the prices of that pid and all its sizes. */
    private Map<String, Object> productDetails(Form p) {
        Variant v = items.get(p.get("pid"));
        if (v == null) {
            return fail("Product not found.");
        }
        Basket b = baskets.get(p.get("cartid"));
        Product pr = productOf.get(v.pid);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("imagepath", image);
        product.put("productname", pr.name);
        product.put("sellingprice", v.sellingprice);
        product.put("costprice", v.costprice);
        product.put("longdescription", pr.description);
        product.put("cartqty", String.valueOf(qty(b, v.pid)));
        product.put("variantdetails", variants(pr, b));
        Map<String, Object> m = ok("Success");
        m.put("totalcartqty", badgeQty(b));
        m.put("product", product);
        return m;
    }

    /** A product as the lists show it: its first size's pid and prices, and its sizes if it has any. */
    private Map<String, Object> listItem(Product pr, Basket b) {
        Variant first = pr.items.get(0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pid", first.pid);
        m.put("imageurl", image);
        m.put("productname", pr.name);
        m.put("costprice", first.costprice);
        m.put("sellingprice", first.sellingprice);
        m.put("discount", discount(first));
        m.put("cartqty", String.valueOf(qty(b, first.pid)));
        m.put("variantdetails", variants(pr, b));
        return m;
    }

    /** The sizes of a product, or null (left out of the answer) for a product without sizes. */
    private List<Map<String, Object>> variants(Product pr, Basket b) {
        if (pr.sizes == null) {
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Variant v : pr.sizes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pid", v.pid);
            m.put("productname", pr.name);
            m.put("size", v.size);
            m.put("costprice", v.costprice);
            m.put("sellingprice", v.sellingprice);
            m.put("cartqty", String.valueOf(qty(b, v.pid)));
            list.add(m);
        }
        return list;
    }

    private List<Map<String, Object>> banners(List<Banner> banners) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Banner banner : banners) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("imageUrl", image);
            m.put("externalLink", banner.externalLink);
            list.add(m);
        }
        return list;
    }

    // ---- basket ----

    /** cartid "0" (or a basket this stand-in does not know) starts a new basket. */
    private Map<String, Object> addToCart(Form p) {
        String pid = p.get("pid");
        if (!items.containsKey(pid)) {
            return fail("Product not found.");
        }
        int add;
        try {
            add = p.get("qty").isEmpty() ? 1 : Integer.parseInt(p.get("qty"));
        } catch (NumberFormatException e) {
            add = 0;
        }
        if (add < 1) {
            return fail("Invalid quantity.");
        }
        Basket b = baskets.get(p.get("cartid"));
        if (b == null) {
            b = new Basket();
            b.id = String.valueOf(nextBasket++);
            baskets.put(b.id, b);
        }
        b.lines.put(pid, qty(b, pid) + add);
        Map<String, Object> m = ok("Product added to cart.");
        m.put("bid", b.id);
        m.put("cartqty", String.valueOf(qty(b, pid)));
        m.put("totalcartqty", badgeQty(b));
        return m;
    }

    private Map<String, Object> updateCart(Form p) {
        Basket b = baskets.get(p.get("cartid"));
        String pid = p.get("pid");
        if (b == null || b.lines.isEmpty()) {
            return fail("Your cart is empty.");
        }
        if (!b.lines.containsKey(pid)) {
            return fail("This product is not in your cart.");
        }
        int q = qty(b, pid);
        if (p.get("option").equals("add")) {
            q++;
        } else if (p.get("option").equals("minus")) {
            q--;
        } else {
            return fail("Unknown option.");
        }
        if (q > 0) {
            b.lines.put(pid, q);
        } else {
            b.lines.remove(pid);
        }
        Map<String, Object> m = ok("Cart updated.");
        m.put("qty", String.valueOf(q));
        m.put("totalcartqty", badgeQty(b));
        m.put("totalcartprice", money(subtotal(b)));
        return m;
    }

    private Map<String, Object> deleteFromCart(Form p) {
        Basket b = baskets.get(p.get("cartid"));
        if (b == null || b.lines.isEmpty()) {
            return fail("Your cart is empty.");
        }
        if (b.lines.remove(p.get("pid")) == null) {
            return fail("This product is not in your cart.");
        }
        Map<String, Object> m = ok("Product removed from cart.");
        m.put("totalcartqty", badgeQty(b));
        m.put("totalcartprice", money(subtotal(b)));
        return m;
    }

    /** An empty or unknown basket answers status "400", which Cart shows as the empty cart. */
    private Map<String, Object> cartProduct(Form p) {
        Basket b = baskets.get(p.get("cartid"));
        if (b == null || b.lines.isEmpty()) {
            return fail("Your cart is empty.");
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map.Entry<String, Integer> line : b.lines.entrySet()) {
            Variant v = items.get(line.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pid", v.pid);
            m.put("imageurl", image);
            m.put("productname", productOf.get(v.pid).name);
            m.put("size", v.size);
            m.put("costprice", v.costprice);
            m.put("sellingprice", v.sellingprice);
            m.put("qty", String.valueOf(line.getValue()));
            lines.add(m);
        }
        Map<String, Object> m = ok("Success");
        m.put("productdetails", lines);
        m.put("totalqty", String.valueOf(totalQty(b)));
        m.put("subtotal", money(subtotal(b)));
        m.put("coupondiscount", "0");
        m.put("shippingprice", "0");
        m.put("totalcost", money(subtotal(b)));
        return m;
    }

    private Map<String, Object> totalCartQty(Form p) {
        Map<String, Object> m = ok("Success");
        m.put("totalcartqty", badgeQty(baskets.get(p.get("cartid"))));
        return m;
    }

    private int qty(Basket b, String pid) {
        Integer q = b == null ? null : b.lines.get(pid);
        return q == null ? 0 : q;
    }

    /** The cart badges hide for an empty quantity, which an empty or unknown basket sends. */
    private String badgeQty(Basket b) {
        return totalQty(b) > 0 ? String.valueOf(totalQty(b)) : "";
    }

    /** The number of units in the basket (0 without one). */
    private int totalQty(Basket b) {
        int total = 0;
        if (b != null) {
            for (int q : b.lines.values()) {
                total += q;
            }
        }
        return total;
    }

    private BigDecimal subtotal(Basket b) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> line : b.lines.entrySet()) {
            total = total.add(new BigDecimal(items.get(line.getKey()).sellingprice).multiply(new BigDecimal(line.getValue())));
        }
        return total;
    }

    // ---- addresses ----

    private Map<String, Object> states() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State s : seed.states) {
            list.add(one("state", s.state));
        }
        Map<String, Object> m = ok("Success");
        m.put("statename", list);
        return m;
    }

    /** All cities without stateName, else that state's. */
    private Map<String, Object> cities(Form p) {
        String state = p.get("stateName");
        List<Map<String, Object>> list = new ArrayList<>();
        for (State s : seed.states) {
            if (state.isEmpty() || s.state.equalsIgnoreCase(state)) {
                for (City c : s.cities) {
                    list.add(one("city", c.city));
                }
            }
        }
        if (list.isEmpty()) {
            return fail("No cities found for this state.");
        }
        Map<String, Object> m = ok("Success");
        m.put("cityName", list);
        return m;
    }

    private Map<String, Object> pincodes(Form p) {
        for (State s : seed.states) {
            for (City c : s.cities) {
                if (c.city.equalsIgnoreCase(p.get("cityname"))) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (String pin : c.pincodes) {
                        list.add(one("pincode", pin));
                    }
                    Map<String, Object> m = ok("Success");
                    m.put("pincode", list);
                    return m;
                }
            }
        }
        return fail("No pin codes found for this city.");
    }

    private Map<String, Object> saveAddresses(Form p) {
        Customer c = customers.get(p.get("user_id"));
        if (c == null) {
            return fail("Customer not found.");
        }
        for (String key : REQUIRED_ADDRESS) {
            if (p.get("s" + key).isEmpty()) {
                return fail("Please fill in the complete shipping address.");
            }
            if (p.get("b" + key).isEmpty()) {
                return fail("Please fill in the complete billing address.");
            }
        }
        c.shipping = pick(p, SHIPPING_KEYS);
        c.billing = pick(p, BILLING_KEYS);
        return ok("Address saved successfully.");
    }

    /** A customer without a saved address gets a failure message, not "Success" with an empty list. */
    private Map<String, Object> addresses(Form p) {
        Customer c = customers.get(p.get("user_id"));
        if (c == null) {
            return fail("Customer not found.");
        }
        if (c.shipping == null) {
            return fail("No saved address found.");
        }
        Map<String, Object> m = ok("Success");
        m.put("shippingaddress", Collections.singletonList(c.shipping));
        m.put("billingaddress", Collections.singletonList(c.billing));
        return m;
    }

    private static Map<String, String> pick(Form p, String[] keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String key : keys) {
            m.put(key, p.get(key));
        }
        return m;
    }

    // ---- order review, orders, wallet ----

    /** Why the customer cannot check out the basket, or null when they can. */
    private Map<String, Object> checkoutRefusal(Customer c, Basket b) {
        if (c == null) {
            return fail("Customer not found.");
        }
        if (b == null || b.lines.isEmpty()) {
            return fail("Your cart is empty.");
        }
        if (c.shipping == null) {
            return fail("Please add your shipping address.");
        }
        return null;
    }

    /** The saved shipping address, the basket's lines and totals, the wallet; with cdate that date's slots. */
    private Map<String, Object> orderReview(Form p) {
        Customer c = customers.get(p.get("user_id"));
        Basket b = baskets.get(p.get("cartid"));
        Map<String, Object> refusal = checkoutRefusal(c, b);
        if (refusal != null) {
            return refusal;
        }
        Map<String, Object> m = ok("Success");
        if (!p.get("cdate").isEmpty()) {
            if (date(p.get("cdate")) == null) {
                return fail("Invalid delivery date.");
            }
            List<Map<String, Object>> slots = new ArrayList<>();
            for (Slot slot : seed.slots) {
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("shipid", slot.shipid);
                one.put("shiptype", slot.shiptype);
                one.put("shipcost", slot.shipcost);
                one.put("shipcheck", slot.full ? "0" : "1");
                slots.add(one);
            }
            m.put("shippingtype", slots);
        }
        Map<String, String> s = c.shipping;
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("customername", s.get("sfname") + " " + s.get("slname"));
        address.put("customeraddress", s.get("saddress") + (s.get("slandmark").isEmpty() ? "" : ", " + s.get("slandmark"))
                + ", " + s.get("scity") + ", " + s.get("sstate") + " - " + s.get("spincode"));
        address.put("customermobile", s.get("smobile"));
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map.Entry<String, Integer> line : b.lines.entrySet()) {
            Variant v = items.get(line.getKey());
            String name = productOf.get(v.pid).name;
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("pid", v.pid);
            one.put("discount", discount(v));
            one.put("productname", v.size == null ? name : name + " (" + v.size + ")");
            one.put("costprice", v.costprice);
            one.put("sellingprice", v.sellingprice);
            one.put("qty", String.valueOf(line.getValue()));
            one.put("imageurl", image);
            lines.add(one);
        }
        m.put("shippingaddress", Collections.singletonList(address));
        m.put("subtotal", money(subtotal(b)));
        m.put("coupondiscount", "0");
        m.put("shippingprice", "0");
        m.put("user_wallet", money(c.wallet));
        m.put("reg_wallet_discount", "0");
        m.put("totalcost", money(subtotal(b)));
        m.put("productdetails", lines);
        return m;
    }

    /** Turns the basket into an order of the customer and forgets the basket. */
    private Map<String, Object> placeOrder(Form p) {
        Customer c = customers.get(p.get("user_id"));
        Basket b = baskets.get(p.get("cartid"));
        Map<String, Object> refusal = checkoutRefusal(c, b);
        if (refusal != null) {
            return refusal;
        }
        String mode = p.get("paymentmode");
        if (!mode.equals("cod") && !mode.equals("online") && !mode.equals("paytm")) {
            return fail("Unknown payment mode.");
        }
        String deliverydate = date(p.get("cdate"));
        if (deliverydate == null) {
            return fail("Please choose a valid delivery date.");
        }
        Slot slot = null;
        for (Slot s : seed.slots) {
            if (s.shipid.equals(p.get("shipid")) && !s.full) {
                slot = s;
            }
        }
        if (slot == null) {
            return fail("Please choose an available delivery slot.");
        }
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.date = now();
        o.status = "Pending";
        o.paymentmode = mode;
        o.shipid = slot.shipid;
        o.deliverydate = deliverydate;
        o.quantity = String.valueOf(totalQty(b));
        o.total = money(subtotal(b));
        o.address = new LinkedHashMap<>(c.shipping);
        for (Map.Entry<String, Integer> line : b.lines.entrySet()) {
            Variant v = items.get(line.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("imageurl", image);
            m.put("productname", productOf.get(v.pid).name);
            m.put("costprice", v.costprice);
            m.put("sellingprice", v.sellingprice);
            m.put("qty", String.valueOf(line.getValue()));
            m.put("discount", discount(v));
            m.put("size", v.size);
            o.lines.add(m);
        }
        c.orders.add(0, o);
        baskets.remove(b.id);
        Map<String, Object> m = ok("Your order has been placed successfully.");
        m.put("orderid", o.id);
        return m;
    }

    /** Newest first; a customer without orders gets "Success" and no list. */
    private Map<String, Object> orders(Form p) {
        Customer c = customers.get(p.get("user_id"));
        if (c == null) {
            return fail("Customer not found.");
        }
        Map<String, Object> m = ok("Success");
        if (!c.orders.isEmpty()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order o : c.orders) {
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("orderid", o.id);
                one.put("orderdate", o.date);
                one.put("orderstatus", o.status);
                one.put("quantity", o.quantity);
                one.put("ordertotal", o.total);
                list.add(one);
            }
            m.put("orderdetails", list);
        }
        return m;
    }

    private Map<String, Object> orderDetails(Form p) {
        Customer c = customers.get(p.get("user_id"));
        if (c == null) {
            return fail("Customer not found.");
        }
        for (Order o : c.orders) {
            if (o.id.equals(p.get("order_id"))) {
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("sfname", o.address.get("sfname"));
                one.put("slname", o.address.get("slname"));
                one.put("saddress", o.address.get("saddress"));
                one.put("slankmark", o.address.get("slandmark"));
                one.put("scity", o.address.get("scity"));
                one.put("sstate", o.address.get("sstate"));
                one.put("spincode", o.address.get("spincode"));
                one.put("sphone", o.address.get("smobile"));
                one.put("ordertotal", o.total);
                one.put("userwallet_discount", "0");
                one.put("regwallet_discount", "0");
                one.put("quantity", o.quantity);
                one.put("orderdate", o.date);
                one.put("prodetails", o.lines);
                Map<String, Object> m = ok("Success");
                m.put("orderdetails", Collections.singletonList(one));
                return m;
            }
        }
        return fail("Order not found.");
    }

    /** Newest first; a customer without wallet history gets "Success", the balance and no list. */
    private Map<String, Object> wallet(Form p) {
        Customer c = customers.get(p.get("user_id"));
        if (c == null) {
            return fail("Customer not found.");
        }
        Map<String, Object> m = ok("Success");
        m.put("wallet", money(c.wallet));
        if (!c.walletLines.isEmpty()) {
            m.put("walletdetails", c.walletLines);
        }
        return m;
    }

    private Map<String, Object> addWalletMoney(Form p) {
        Customer c = customers.get(p.get("user_id"));
        if (c == null) {
            return fail("Customer not found.");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get("amount").trim());
        } catch (NumberFormatException e) {
            amount = null;
        }
        if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
            return fail("Please enter a valid amount.");
        }
        c.wallet = c.wallet.add(amount);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("type", "Credit");
        line.put("credit", money(amount));
        line.put("debit", "0");
        line.put("order", "Added to wallet");
        line.put("adddate", now());
        c.walletLines.add(0, line);
        Map<String, Object> m = ok("₹ " + money(amount) + " has been added to your wallet.");
        m.put("wallet", money(c.wallet));
        return m;
    }

    // ---- helpers ----

    private static Map<String, Object> ok(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "200");
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "400");
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> one(String key, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /** An amount as plain number text: "45", "90.5". */
    private static String money(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    /** The percentage of the cost price taken off: cost 60, selling 48 gives "20". */
    private static String discount(Variant v) {
        BigDecimal cost = new BigDecimal(v.costprice);
        BigDecimal off = cost.subtract(new BigDecimal(v.sellingprice)).multiply(new BigDecimal(100));
        return cost.signum() == 0 ? "0" : money(off.divide(cost, 2, RoundingMode.HALF_UP));
    }

    /** A date as "yyyy-MM-dd", from "2026-12-05" or "2026-12-5"; null when it is no date. */
    private static String date(String text) {
        Matcher d = DATE.matcher(text.trim());
        if (!d.matches()) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(d.group(1)), Integer.parseInt(d.group(2)), Integer.parseInt(d.group(3))).toString();
        } catch (DateTimeException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
