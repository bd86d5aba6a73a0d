// Stand-in for the data side of the company's LocalServices.svc server (the endpoints the app calls, see
// CompanyServer): a small working replacement written for this project from the app's own client code.
// Holds the data file in memory plus what the app posts; every reply is computed from that.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.DoubleNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.LongNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class CompanyData {

    static final ObjectMapper OM = new ObjectMapper();
    private static final JsonNodeFactory NF = JsonNodeFactory.instance;

    /** A refusal: the reply becomes the error envelope with this ErrorMessage (a ResponseStatus name). */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refusal(String errorMessage) {
            super(errorMessage);
        }
    }

    /** What one request brings besides its path: the body (wrapper or bare token), the token's CPUID and
     * the address the client used (echoed as SetInfo._serverAdd). */
    static final class Request {
        final JsonNode body;
        final String cpuid;
        final String serverAdd;

        Request(JsonNode body, String cpuid, String serverAdd) {
            this.body = body;
            this.cpuid = cpuid;
            this.serverAdd = serverAdd;
        }

        JsonNode input(String name) {
            JsonNode n = get(body, name);
            return n == null || n.isNull() ? null : n;
        }
    }

    private static final String[] SETINFO_KEYS = {"_ownerNum", "_InventoryNum", "_AtiranNum", "_ActiveLine",
            "defaultPriceGrp", "isRoozMasir", "PriceGrpType", "MaxAllowedSyncDays", "SelectByMasir",
            "hasAccessPishDaryaft", "hasAccessPishFactor", "hasAccessRahyab", "NewVis4NoLoc", "discountApply",
            "VisitorSeeIP", "VisitHasLocation", "jozChange", "sendLoc", "canChangeLoc", "VisitRangeLimit",
            "OutOfStockOrder", "ShowAllInventoriesSum", "mojoodiType", "PrintCount", "timeF", "displacement",
            "ActsLimit", "serverNamesList", "serversList", "VisitSendTimeLimit"};
    private static final String[] COMPANY_KEYS = {"Name", "Address", "Tel1", "Tel2", "Fax", "CEgh", "CMeli", "CPos", "Logo"};
    private static final String[] LINE_KEYS = {"LineID", "Name", "Address", "Tel1", "Tel2", "Fax", "ShSabt", "CPos", "CEgh", "kind_f", "Eteb"};
    private static final String[] RDF_NAME_KEYS = {"Rdf", "Name"};
    private static final String[] ANBAR_KEYS = {"SysId", "RdfAnbar", "Name"};
    private static final String[] MYVISITOR_KEYS = {"VisRdf", "SysId", "VisName", "VisCell"};
    private static final String[] CUSTOMER_KEYS = {"Shmo", "Moname", "VisRdf", "Address", "Tel1", "Tel2", "Cell",
            "Longitude", "Latitude", "Special", "Blacklist", "GroupRdf", "Masir", "Credit", "Active"};
    private static final String[] CUSTGRP_KEYS = {"GroupRdf", "GroupName", "PriceNo"};
    private static final String[] KAGRP_KEYS = {"GroupRdf", "GroupName", "Active"};
    private static final String[] KALA_KEYS = {"Shka", "NaKa", "VahSanj", "MohVah", "Active", "MaxTaf", "ExpirationDate",
            "GroupRdf", "FinalSalePrice", "Coka", "Bastebandi", "PTax", "PAvarez", "ShowOrder", "PromotionText", "PicUrl"};
    private static final String[] CHECK_KEYS = {"Id", "Status", "shmo", "Serial", "Bank", "Shobe", "Date", "SarDate", "Mablagh"};
    private static final String[] SAILFACTOR_KEYS = {"Id", "ShFact", "Date", "ShMo", "TDate", "AllFel", "MabDaryaftFactor", "Tdf"};
    private static final String[] ACT_KEYS = {"rdf_", "shmo", "HAct_id", "ghno", "date", "act_dis", "act_id", "act_bed", "act_bes"};
    private static final String[] DETAIL_KEYS = {"ProductID", "RawPrice", "DiscountPrice", "TotalPrice", "UnitCount",
            "DetailCount", "JozPrice", "Description", "RdfAnbar", "discountPercent"};
    private static final String[] MESSAGE_KEYS = {"Id", "CreateDate", "CreateTime", "Title", "Status", "VisitorId", "Description", "isImportant"};
    private static final String[] LOCATION_KEYS = {"ShMo", "CPUID", "DT", "Longitude", "Latitude", "Altitude", "Accuracy", "Speed", "Bearing"};

    private final JsonNode data;
    private final int port;

    // rows of the data file; customers are copies because their position changes
    private final List<JsonNode> visitors;
    private final Map<Integer, ObjectNode> customers = new TreeMap<>();

    // what the app posts
    private final List<ObjectNode> newCustomers = new ArrayList<>();
    private final List<StoredVisit> visits = new ArrayList<>();
    private final Map<String, ObjectNode> receipts = new LinkedHashMap<>();
    private final List<ObjectNode> customerLocations = new ArrayList<>();
    private final List<ObjectNode> deviceLocations = new ArrayList<>();
    private final Map<Integer, String> readDates = new HashMap<>();
    private final Map<String, Integer> deviceVisitors = new HashMap<>();
    private long nextPishFactorNo;

    private static final class StoredVisit {
        String key;
        ObjectNode visit;
        Map<String, Long> numbers = new HashMap<>();
    }

    CompanyData(JsonNode data, int port) {
        this.data = data;
        this.port = port;
        visitors = list("Visitors");
        for (JsonNode c : list("Customers")) {
            ObjectNode copy = pick(c, CUSTOMER_KEYS);
            copy.set("LastVisitDate", c.get("LastVisitDate"));
            customers.put(c.get("Shmo").asInt(), copy);
        }
        for (JsonNode l : list("DeviceLocations")) {
            deviceLocations.add(l.deepCopy());
        }
        nextPishFactorNo = data.path("NextPishFactorNo").asLong(1);
    }

    // ------------------------------------------------------------------ routing

    /** Runs one endpoint; {@code route} is the lower-case "get/name" or "post/name" text, {@code params}
     * the path parameters after it. Returns the Result payload or throws Refusal. */
    synchronized JsonNode call(String route, List<String> params, Request req) {
        // device activation is a licence check: always refused
        if (route.equals("get/availablecodes") || route.equals("get/acivatetablet"))
            throw new Refusal("InvalidProductKey");
        String key = route + "#" + params.size();
        switch (key) {
            case "post/isadmin#0":
                return isAdmin(req);
            case "get/deviceinfo#1":
                return deviceInfo(intParam(params, 0), req);
            case "post/loginvisitor#0":
                return loginVisitor(req);
            case "get/checksetinfo#0":
                return checkSetInfo(req);
            case "get/filteredcustgroups#0":
                return rows(list("CustomerGroups"), CUSTGRP_KEYS, "GroupRdf");
            case "get/filteredcountmowithmode#0":
                return NF.numberNode(filteredCustomers(req).size());
            case "get/filteredcustomerswithmode#2":
                return customersPage(filteredCustomers(req), intParam(params, 0), intParam(params, 1));
            case "get/checks#2":
                return checks(intParam(params, 0), intParam(params, 1), req);
            case "get/filteredkagroups#0":
                return rows(list("ProductGroups"), KAGRP_KEYS, "GroupRdf");
            case "get/filteredcountka#0":
                return NF.numberNode(filteredProducts().size());
            case "get/filteredkalas#2":
                return kalasPage(intParam(params, 0), intParam(params, 1), req);
            case "get/kalasbygroupid#1":
                return kalasByGroup(intParam(params, 0), req);
            case "get/customerbyshmo#1":
                return customerOut(customer(intParam(params, 0)));
            case "post/addcustomer#0":
                return addCustomer(req);
            case "post/setcustomerlocation#0":
                return setCustomerLocation(req);
            case "get/kalabyshka#1":
                return kalaOut(product(longParam(params, 0)), warehousesOf(deviceVisitor(req.cpuid)));
            case "get/lastforoshprice#2":
                return lastPrice(longParam(params, 0), intParam(params, 1));
            case "post/addvisit#0":
                return addVisit(req);
            case "get/customerchecks#1":
                return customerChecks(intParam(params, 0));
            case "get/notpaidfactors#1":
                return notPaidFactors(intParam(params, 0));
            case "post/addpishdaryaft#0":
                return addPishDaryaft(req);
            case "get/visitormessages#0":
                return visitorMessages(req);
            case "get/readmessage#1":
                return readMessage(intParam(params, 0));
            case "post/setdevicelocation#0":
                return setDeviceLocation(req);
            case "post/setdevicelocations#0":
                return setDeviceLocations(req);
            case "get/customerfactors#1":
                return customerFactors(intParam(params, 0));
            case "get/custacts#2":
                return custActs(intParam(params, 0), intParam(params, 1));
            case "get/custactdetails#1":
                return custActDetails(intParam(params, 0));
            case "get/getvisitorsonlinelocation#0":
                return onlineLocations(req);
            case "get/getvisitorofflinelocations#0":
                return offlineLocations(req);
            default:
                throw new Refusal("CodeError");
        }
    }

    // ------------------------------------------------------------------ setup and login

    private JsonNode isAdmin(Request req) {
        JsonNode wrapper = req.input("password");
        if (wrapper == null)
            throw new Refusal("notAcceptable");
        String typed = text(wrapper, "password");
        return TextNode.valueOf(data.path("AdminPassword").asText().equals(typed) ? "true" : "false");
    }

    private JsonNode deviceInfo(int visitorId, Request req) {
        JsonNode visitor = visitor(visitorId);
        if (visitor != null)
            deviceVisitors.put(req.cpuid, visitorId);
        else
            visitor = deviceVisitor(req.cpuid);
        return setInfo(visitor, req.serverAdd);
    }

    private JsonNode loginVisitor(Request req) {
        JsonNode login = req.input("visitorLogin");
        if (login == null)
            throw new Refusal("notAcceptable");
        String user = text(login, "Username");
        String pass = text(login, "Password");
        for (JsonNode v : visitors) {
            if (user != null && user.trim().equalsIgnoreCase(v.path("Username").asText())
                    && v.path("Password").asText().equals(pass)) {
                deviceVisitors.put(req.cpuid, v.get("VisRdf").asInt());
                return setInfo(v, req.serverAdd);
            }
        }
        throw new Refusal("InvalidVisitor");
    }

    private JsonNode checkSetInfo(Request req) {
        JsonNode setInfo = req.input("setInfo");
        if (setInfo == null)
            throw new Refusal("notAcceptable");
        Integer carrier = parseIntOrNull(text(setInfo, "_carrierNum"));
        if (carrier != null && visitor(carrier) != null)
            deviceVisitors.put(req.cpuid, carrier);
        return TextNode.valueOf("true");
    }

    private ObjectNode setInfo(JsonNode visitor, String serverAdd) {
        ObjectNode s = NF.objectNode();
        s.put("_serverAdd", serverAdd);
        s.put("_carrierNum", String.valueOf(visitor.get("VisRdf").asInt()));
        s.setAll(pick(visitor.path("Settings"), SETINFO_KEYS));
        ObjectNode company = pick(data.path("Company"), COMPANY_KEYS);
        company.put("BaseImageUrl", data.path("Company").path("BaseImageUrl").asText("").replace("{port}", String.valueOf(port)));
        company.set("VisName", visitor.get("VisName"));
        company.set("VisCell", visitor.get("VisCell"));
        company.set("Lines", rows(list("Lines"), LINE_KEYS, null));
        company.set("BankNames", rows(list("BankNames"), RDF_NAME_KEYS, null));
        company.set("Banks", rows(list("Banks"), RDF_NAME_KEYS, null));
        company.set("Anbars", rows(list("Warehouses"), ANBAR_KEYS, null));
        company.set("Visitors", rows(visitors, MYVISITOR_KEYS, null));
        s.set("DTOCompany", company);
        return s;
    }

    // ------------------------------------------------------------------ customers

    private List<ObjectNode> filteredCustomers(Request req) {
        JsonNode setInfo = req.input("setInfo");
        if (setInfo == null)
            throw new Refusal("notAcceptable");
        List<ObjectNode> out = new ArrayList<>();
        if (get(setInfo, "isRoozMasir") != null && get(setInfo, "isRoozMasir").asBoolean()) {
            // route-day mode: the customers on the visitor's route of today
            Integer carrier = parseIntOrNull(text(setInfo, "_carrierNum"));
            JsonNode visitor = carrier == null ? null : visitor(carrier);
            if (visitor == null)
                throw new Refusal("InvalidVisitor");
            String day = LocalDate.now(ZoneId.systemDefault()).getDayOfWeek().name();
            JsonNode route = visitor.path("RoutePlan").get(day);
            for (ObjectNode c : customers.values()) {
                if (route != null && c.path("Masir").asInt() == route.asInt())
                    out.add(c);
            }
        } else {
            List<Integer> owners = ids(text(setInfo, "_ownerNum"));
            for (ObjectNode c : customers.values()) {
                if (owners.contains(c.path("VisRdf").asInt()))
                    out.add(c);
            }
        }
        return out;
    }

    private JsonNode customersPage(List<ObjectNode> list, int start, int count) {
        ArrayNode out = NF.arrayNode();
        for (ObjectNode c : page(list, start, count))
            out.add(customerOut(c));
        return out;
    }

    private ObjectNode customer(int shmo) {
        ObjectNode c = customers.get(shmo);
        if (c == null)
            throw new Refusal("TableIsEmpty");
        return c;
    }

    private ObjectNode customerOut(ObjectNode c) {
        int shmo = c.get("Shmo").asInt();
        ObjectNode o = c.deepCopy();
        // balance from the ledger: debit minus credit
        double man = 0;
        for (JsonNode a : list("Acts")) {
            if (a.path("shmo").asInt() == shmo)
                man += a.path("act_bed").asDouble() - a.path("act_bes").asDouble();
        }
        o.set("Man", num(man));
        String lastFactor = null;
        for (JsonNode f : list("SaleFactors")) {
            if (f.path("ShMo").asInt() == shmo)
                lastFactor = maxDate(lastFactor, f.path("Date").asText(null));
        }
        o.put("LastFactorDate", lastFactor);
        String lastVisit = c.path("LastVisitDate").isTextual() ? c.get("LastVisitDate").asText() : null;
        for (StoredVisit v : visits) {
            if (v.visit.path("Shmo").asInt() == shmo)
                lastVisit = maxDate(lastVisit, jalaliDate(v.visit.path("Created").asLong()));
        }
        o.put("LastVisitDate", lastVisit);
        return o;
    }

    private JsonNode addCustomer(Request req) {
        JsonNode c = req.input("customer");
        if (c == null)
            throw new Refusal("notAcceptable");
        if (visitor(get(c, "vis_rdf") == null ? -1 : get(c, "vis_rdf").asInt()) == null)
            throw new Refusal("InvalidVisitor");
        ObjectNode stored = c.deepCopy();
        stored.put("CPUID", req.cpuid);
        // waits for the manager's approval: not listed by the customer endpoints
        newCustomers.add(stored);
        return BooleanNode.TRUE;
    }

    private JsonNode setCustomerLocation(Request req) {
        JsonNode l = req.input("location");
        if (l == null)
            throw new Refusal("notAcceptable");
        ObjectNode c = customer(get(l, "ShMo") == null ? -1 : get(l, "ShMo").asInt());
        c.set("Latitude", num(l.path("Latitude").asDouble()));
        c.set("Longitude", num(l.path("Longitude").asDouble()));
        customerLocations.add(pick(l, LOCATION_KEYS));
        return TextNode.valueOf("true");
    }

    // ------------------------------------------------------------------ products

    private List<JsonNode> filteredProducts() {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode p : sorted(list("Products"), "Shka")) {
            if (p.path("Active").asBoolean())
                out.add(p);
        }
        return out;
    }

    private JsonNode kalasPage(int start, int count, Request req) {
        JsonNode setInfo = req.input("setInfo");
        if (setInfo == null)
            throw new Refusal("notAcceptable");
        List<Integer> warehouses = ids(text(setInfo, "_InventoryNum"));
        ArrayNode out = NF.arrayNode();
        for (JsonNode p : page(filteredProducts(), start, count))
            out.add(kalaOut(p, warehouses));
        return out;
    }

    private JsonNode kalasByGroup(int groupRdf, Request req) {
        boolean known = false;
        for (JsonNode g : list("ProductGroups"))
            known |= g.path("GroupRdf").asInt() == groupRdf;
        if (!known)
            throw new Refusal("TableIsEmpty");
        List<Integer> warehouses = warehousesOf(deviceVisitor(req.cpuid));
        ArrayNode out = NF.arrayNode();
        for (JsonNode p : filteredProducts()) {
            if (p.path("GroupRdf").asInt() == groupRdf)
                out.add(kalaOut(p, warehouses));
        }
        return out;
    }

    private JsonNode product(long shka) {
        for (JsonNode p : list("Products")) {
            if (p.path("Shka").asLong() == shka)
                return p;
        }
        throw new Refusal("TableIsEmpty");
    }

    /** One Kala with its stock rows (Mojodi) for the given warehouses (all when empty) and its prices. */
    private ObjectNode kalaOut(JsonNode p, List<Integer> warehouses) {
        ObjectNode k = pick(p, KALA_KEYS);
        long shka = p.path("Shka").asLong();
        long perUnit = Math.max(1, p.path("MohVah").asLong());
        ArrayNode mojodi = k.putArray("Mojodi");
        for (JsonNode w : list("Warehouses")) {
            int rdfAnbar = w.path("RdfAnbar").asInt();
            if (!warehouses.isEmpty() && !warehouses.contains(rdfAnbar))
                continue;
            double stock = p.path("Stock").path(String.valueOf(rdfAnbar)).asDouble(0);
            double free = stock - reserved(shka, rdfAnbar, perUnit);
            ObjectNode a = mojodi.addObject();
            a.put("shka", shka);
            a.put("rdf_anbars", rdfAnbar);
            a.set("mojkajoz", num(stock - Math.floor(stock / perUnit) * perUnit));
            a.set("mojkavah", num(Math.floor(stock / perUnit)));
            a.set("MojodiPish_joz", num(free - Math.floor(free / perUnit) * perUnit));
            a.set("MojodiPish_vah", num(Math.floor(free / perUnit)));
            a.set("name", w.get("Name"));
            a.put("tedbastebandi", perUnit);
        }
        ObjectNode price = k.putObject("Prices");
        price.put("shka", shka);
        for (int i = 1; i <= 5; i++) {
            price.set("forosh" + i, num(p.path("PriceLevels").path(i - 1).asDouble(0)));
            price.put("mp" + i, 0);
            price.put("pv" + i, 0);
        }
        price.set("naka", p.get("NaKa"));
        price.set("group_rdf", p.get("GroupRdf"));
        price.put("active", p.path("Active").asBoolean() ? "t" : "f");
        return k;
    }

    /** Small units of a product ordered from a warehouse in the visits posted so far (pre-invoices). */
    private double reserved(long shka, int rdfAnbar, long perUnit) {
        double sum = 0;
        for (StoredVisit v : visits) {
            for (JsonNode o : v.visit.path("Orders")) {
                for (JsonNode d : o.path("Details")) {
                    if (d.path("ProductID").asLong() == shka && d.path("RdfAnbar").asInt() == rdfAnbar)
                        sum += d.path("UnitCount").asDouble() * perUnit + d.path("DetailCount").asDouble();
                }
            }
        }
        return sum;
    }

    private JsonNode lastPrice(long shka, int shmo) {
        product(shka);
        customer(shmo);
        String bestDate = null;
        JsonNode best = null;
        // invoice lines of the ledger, then the visits posted here (a posted order wins on the same day)
        for (JsonNode a : sorted(list("Acts"), "rdf_")) {
            if (a.path("shmo").asInt() != shmo)
                continue;
            for (JsonNode d : a.path("Details")) {
                String date = a.path("date").asText();
                if (d.path("ProductID").asLong() == shka && (bestDate == null || date.compareTo(bestDate) >= 0)) {
                    bestDate = date;
                    best = d;
                }
            }
        }
        for (StoredVisit v : visits) {
            if (v.visit.path("Shmo").asInt() != shmo)
                continue;
            String date = jalaliDate(v.visit.path("Created").asLong());
            for (JsonNode o : v.visit.path("Orders")) {
                for (JsonNode d : o.path("Details")) {
                    if (d.path("ProductID").asLong() == shka && (bestDate == null || date.compareTo(bestDate) >= 0)) {
                        bestDate = date;
                        best = d;
                    }
                }
            }
        }
        if (best == null)
            throw new Refusal("TableIsEmpty");
        ObjectNode lp = NF.objectNode();
        lp.put("Shka", shka);
        lp.put("Shmo", shmo);
        lp.put("Date", bestDate);
        lp.set("Price", num(best.path("JozPrice").asDouble()));
        lp.set("DiscountPer", num(best.path("discountPercent").asDouble()));
        return lp;
    }

    // ------------------------------------------------------------------ visits and receipts

    private JsonNode addVisit(Request req) {
        JsonNode v = req.input("visit");
        if (v == null)
            throw new Refusal("notAcceptable");
        int visRdf = v.path("VisRdf").asInt();
        if (visitor(visRdf) == null)
            throw new Refusal("InvalidVisitor");
        int shmo = v.path("Shmo").asInt();
        customer(shmo);
        for (JsonNode o : v.path("Orders")) {
            for (JsonNode d : o.path("Details")) {
                product(d.path("ProductID").asLong());
                if (!warehouseExists(d.path("RdfAnbar").asInt()))
                    throw new Refusal("NoAnbarsDefined");
            }
        }
        // a visit sent again (same device, visitor, customer and creation time) keeps its numbers
        String key = req.cpuid + "|" + visRdf + "|" + shmo + "|" + v.path("Created").asLong();
        StoredVisit stored = null;
        for (StoredVisit s : visits) {
            if (s.key.equals(key))
                stored = s;
        }
        if (stored == null) {
            stored = new StoredVisit();
            stored.key = key;
            visits.add(stored);
        }
        ObjectNode copy = v.deepCopy();
        copy.put("CPUID", req.cpuid);
        stored.visit = copy;
        ArrayNode out = NF.arrayNode();
        Map<String, Long> numbers = new HashMap<>();
        for (JsonNode o : v.path("Orders")) {
            String stamp = o.path("Stamp").isNull() ? null : o.path("Stamp").asText(null);
            Long no = stored.numbers.get(stamp);
            if (no == null)
                no = nextPishFactorNo++;
            numbers.put(stamp, no);
            ObjectNode r = out.addObject();
            r.put("PishFactorNo", no);
            r.put("Stamp", stamp);
        }
        stored.numbers = numbers;
        return out;
    }

    private JsonNode addPishDaryaft(Request req) {
        JsonNode p = req.input("pishDaryaft");
        if (p == null)
            throw new Refusal("notAcceptable");
        int shmo = p.path("Shmo").asInt();
        customer(shmo);
        if (visitor(p.path("VisitorID").asInt()) == null)
            throw new Refusal("InvalidVisitor");
        for (JsonNode m : p.path("multiFactorList")) {
            if (saleFactor(shmo, m.path("Shfacfo").asLong()) == null)
                throw new Refusal("TableIsEmpty");
        }
        ObjectNode stored = p.deepCopy();
        // a receipt sent again (same device and local number) replaces the earlier one
        receipts.put(req.cpuid + "|" + p.path("VisitorID").asInt() + "|" + p.path("GhnoPishDaryaft").asInt(), stored);
        return stored;
    }

    private JsonNode saleFactor(int shmo, long shFact) {
        for (JsonNode f : list("SaleFactors")) {
            if (f.path("ShMo").asInt() == shmo && f.path("ShFact").asLong() == shFact)
                return f;
        }
        return null;
    }

    /** Amount of an invoice paid by the receipts posted here. */
    private double allocated(int shmo, long shFact) {
        double sum = 0;
        for (ObjectNode r : receipts.values()) {
            if (r.path("Shmo").asInt() != shmo)
                continue;
            for (JsonNode m : r.path("multiFactorList")) {
                if (m.path("Shfacfo").asLong() == shFact)
                    sum += m.path("Price").asDouble();
            }
        }
        return sum;
    }

    // ------------------------------------------------------------------ cheques, invoices, ledger

    private JsonNode checks(int start, int count, Request req) {
        List<Integer> owners = ids(text(deviceVisitor(req.cpuid).path("Settings"), "_ownerNum"));
        List<JsonNode> mine = new ArrayList<>();
        for (JsonNode c : sorted(list("Cheques"), "Id")) {
            ObjectNode cust = customers.get(c.path("shmo").asInt());
            if (cust != null && owners.contains(cust.path("VisRdf").asInt()))
                mine.add(c);
        }
        ArrayNode out = NF.arrayNode();
        for (JsonNode c : page(mine, start, count))
            out.add(pick(c, CHECK_KEYS));
        return out;
    }

    private JsonNode customerChecks(int shmo) {
        customer(shmo);
        ArrayNode out = NF.arrayNode();
        for (JsonNode c : sorted(list("Cheques"), "Id")) {
            if (c.path("shmo").asInt() == shmo)
                out.add(pick(c, CHECK_KEYS));
        }
        return out;
    }

    private JsonNode customerFactors(int shmo) {
        customer(shmo);
        ArrayNode out = NF.arrayNode();
        for (JsonNode f : sorted(list("SaleFactors"), "Id")) {
            if (f.path("ShMo").asInt() != shmo)
                continue;
            ObjectNode o = pick(f, SAILFACTOR_KEYS);
            o.set("MabDaryaftFactor", num(f.path("MabDaryaftFactor").asDouble() + allocated(shmo, f.path("ShFact").asLong())));
            out.add(o);
        }
        return out;
    }

    /** The customer's invoices with something left to pay; Daryafti is 0 (the app fills in what this
     * receipt pays). */
    private JsonNode notPaidFactors(int shmo) {
        customer(shmo);
        ArrayNode out = NF.arrayNode();
        for (JsonNode f : sorted(list("SaleFactors"), "Id")) {
            if (f.path("ShMo").asInt() != shmo)
                continue;
            long shFact = f.path("ShFact").asLong();
            double total = f.path("AllFel").asDouble() - f.path("Tdf").asDouble();
            double remain = total - f.path("MabDaryaftFactor").asDouble() - allocated(shmo, shFact);
            if (remain <= 0)
                continue;
            ObjectNode o = out.addObject();
            o.put("Shfacfo", shFact);
            o.set("Date", f.get("Date"));
            o.set("SarDate", f.get("TDate"));
            o.set("Total", num(total));
            o.put("Daryafti", 0);
            o.set("Remain", num(remain));
        }
        return out;
    }

    private JsonNode custActs(int limit, int shmo) {
        if (limit < 0)
            throw new Refusal("notAcceptable");
        customer(shmo);
        List<JsonNode> acts = new ArrayList<>();
        for (JsonNode a : sorted(list("Acts"), "rdf_")) {
            if (a.path("shmo").asInt() == shmo)
                acts.add(a);
        }
        Collections.sort(acts, new Comparator<JsonNode>() {
            @Override
            public int compare(JsonNode a, JsonNode b) {
                return a.path("date").asText().compareTo(b.path("date").asText());
            }
        });
        if (limit > 0 && acts.size() > limit)
            acts = acts.subList(acts.size() - limit, acts.size());
        ArrayNode out = NF.arrayNode();
        for (JsonNode a : acts)
            out.add(pick(a, ACT_KEYS));
        return out;
    }

    private JsonNode custActDetails(int rdf) {
        for (JsonNode a : list("Acts")) {
            if (a.path("rdf_").asInt() != rdf)
                continue;
            if (a.path("Details").size() == 0)
                throw new Refusal("NoCustActToShow");
            ArrayNode out = NF.arrayNode();
            for (JsonNode d : a.path("Details"))
                out.add(pick(d, DETAIL_KEYS));
            return out;
        }
        throw new Refusal("TableIsEmpty");
    }

    // ------------------------------------------------------------------ messages

    private JsonNode visitorMessages(Request req) {
        int visRdf = deviceVisitor(req.cpuid).get("VisRdf").asInt();
        ArrayNode out = NF.arrayNode();
        for (JsonNode m : sorted(list("Messages"), "Id")) {
            if (m.path("VisitorId").asInt() != visRdf)
                continue;
            ObjectNode o = pick(m, MESSAGE_KEYS);
            o.put("ReadDate", readDate(m));
            out.add(o);
        }
        return out;
    }

    private JsonNode readMessage(int id) {
        for (JsonNode m : list("Messages")) {
            if (m.path("Id").asInt() != id)
                continue;
            String date = readDate(m);
            if (date == null) {
                date = jalaliDateTime(System.currentTimeMillis() / 1000);
                readDates.put(id, date);
            }
            return TextNode.valueOf(date);
        }
        throw new Refusal("TableIsEmpty");
    }

    private String readDate(JsonNode m) {
        String date = readDates.get(m.path("Id").asInt());
        if (date == null && m.path("ReadDate").isTextual())
            date = m.get("ReadDate").asText();
        return date;
    }

    // ------------------------------------------------------------------ device track

    private JsonNode setDeviceLocation(Request req) {
        JsonNode l = req.input("location");
        if (l == null)
            throw new Refusal("notAcceptable");
        storePoint(l, req);
        return TextNode.valueOf("true");
    }

    private JsonNode setDeviceLocations(Request req) {
        JsonNode ls = req.input("locations");
        if (ls == null || !ls.isArray())
            throw new Refusal("notAcceptable");
        for (JsonNode l : ls)
            storePoint(l, req);
        return TextNode.valueOf("true");
    }

    private void storePoint(JsonNode l, Request req) {
        ObjectNode p = pick(l, LOCATION_KEYS);
        if (p.path("CPUID").isNull())
            p.put("CPUID", req.cpuid);
        p.put("VisRdf", deviceVisitor(req.cpuid).get("VisRdf").asInt());
        for (ObjectNode q : deviceLocations) {
            // points sent again are kept once
            if (q.path("CPUID").asText().equals(p.path("CPUID").asText()) && q.path("DT").asLong() == p.path("DT").asLong()
                    && q.path("Latitude").asDouble() == p.path("Latitude").asDouble()
                    && q.path("Longitude").asDouble() == p.path("Longitude").asDouble())
                return;
        }
        deviceLocations.add(p);
    }

    /** Last known point of each visitor in visitorsFilter ([{"DT":…,"Rdf":…}]; DT not used). */
    private JsonNode onlineLocations(Request req) {
        JsonNode filter = req.input("visitorsFilter");
        if (filter == null || !filter.isArray())
            throw new Refusal("notAcceptable");
        ArrayNode out = NF.arrayNode();
        for (JsonNode f : filter) {
            int rdf = f.path("Rdf").asInt();
            if (visitor(rdf) == null)
                throw new Refusal("TableIsEmpty");
            ObjectNode last = null;
            for (ObjectNode p : deviceLocations) {
                if (p.path("VisRdf").asInt() == rdf && (last == null || p.path("DT").asLong() >= last.path("DT").asLong()))
                    last = p;
            }
            if (last != null)
                out.add(visitorLocation(last));
        }
        return out;
    }

    /** Track of one visitor (visitorFilter {"DT":…,"Rdf":…}) on the day DT ("yyyy/MM/dd" Jalali; empty or
     * null = every day), oldest first. */
    private JsonNode offlineLocations(Request req) {
        JsonNode filter = req.input("visitorFilter");
        if (filter == null)
            throw new Refusal("notAcceptable");
        int rdf = filter.path("Rdf").asInt();
        if (visitor(rdf) == null)
            throw new Refusal("TableIsEmpty");
        String day = text(filter, "DT");
        if (day != null && !day.isEmpty() && !day.matches("\\d{4}/\\d{2}/\\d{2}"))
            throw new Refusal("notAcceptable");
        List<ObjectNode> track = new ArrayList<>();
        for (ObjectNode p : deviceLocations) {
            if (p.path("VisRdf").asInt() == rdf
                    && (day == null || day.isEmpty() || jalaliDate(p.path("DT").asLong()).equals(day)))
                track.add(p);
        }
        Collections.sort(track, new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                return Long.compare(a.path("DT").asLong(), b.path("DT").asLong());
            }
        });
        ArrayNode out = NF.arrayNode();
        for (ObjectNode p : track)
            out.add(visitorLocation(p));
        return out;
    }

    private ObjectNode visitorLocation(ObjectNode p) {
        ObjectNode o = NF.objectNode();
        o.put("VisRdf", p.path("VisRdf").asInt());
        o.put("time", jalaliDateTime(p.path("DT").asLong()));
        o.set("Longitude", num(p.path("Longitude").asDouble()));
        o.set("Latitude", num(p.path("Latitude").asDouble()));
        // VisitorLocation reads DT as epoch milliseconds; points carry epoch seconds
        o.put("DT", p.path("DT").asLong() * 1000);
        return o;
    }

    // ------------------------------------------------------------------ images

    /** True when a product names this picture in its PicUrl (";"-separated names). */
    synchronized boolean hasImage(String name) {
        for (JsonNode p : list("Products")) {
            if (p.path("PicUrl").isTextual()) {
                for (String pic : p.get("PicUrl").asText().split(";")) {
                    if (pic.equals(name))
                        return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ posted data, for tests

    synchronized List<JsonNode> posted(String kind) {
        List<JsonNode> out = new ArrayList<>();
        switch (kind) {
            case "visits":
                for (StoredVisit v : visits)
                    out.add(v.visit.deepCopy());
                break;
            case "receipts":
                for (ObjectNode r : receipts.values())
                    out.add(r.deepCopy());
                break;
            case "customers":
                for (ObjectNode c : newCustomers)
                    out.add(c.deepCopy());
                break;
            case "customerLocations":
                for (ObjectNode l : customerLocations)
                    out.add(l.deepCopy());
                break;
            case "deviceLocations":
                for (ObjectNode l : deviceLocations)
                    out.add(l.deepCopy());
                break;
            default:
                throw new IllegalArgumentException(kind);
        }
        return out;
    }

    // ------------------------------------------------------------------ lookups

    private List<JsonNode> list(String name) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode n : data.path(name))
            out.add(n);
        return out;
    }

    private JsonNode visitor(int visRdf) {
        for (JsonNode v : visitors) {
            if (v.path("VisRdf").asInt() == visRdf)
                return v;
        }
        return null;
    }

    /** The visitor a device works for: the last one it logged in as (or named in DeviceInfo/CheckSetInfo);
     * a device not seen yet gets the first visitor of the data. */
    private JsonNode deviceVisitor(String cpuid) {
        Integer rdf = deviceVisitors.get(cpuid);
        JsonNode v = rdf == null ? null : visitor(rdf);
        return v != null ? v : visitors.get(0);
    }

    private List<Integer> warehousesOf(JsonNode visitor) {
        return ids(text(visitor.path("Settings"), "_InventoryNum"));
    }

    private boolean warehouseExists(int rdfAnbar) {
        for (JsonNode w : list("Warehouses")) {
            if (w.path("RdfAnbar").asInt() == rdfAnbar)
                return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ helpers

    private static <T> List<T> page(List<T> list, int start, int count) {
        if (start < 0 || count < 0)
            throw new Refusal("notAcceptable");
        if (start >= list.size())
            return new ArrayList<>();
        return list.subList(start, (int) Math.min(list.size(), (long) start + count));
    }

    private static ArrayNode rows(List<JsonNode> list, String[] keys, String sortKey) {
        ArrayNode out = NF.arrayNode();
        for (JsonNode n : sortKey == null ? list : sorted(list, sortKey))
            out.add(pick(n, keys));
        return out;
    }

    private static List<JsonNode> sorted(List<JsonNode> list, final String key) {
        List<JsonNode> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<JsonNode>() {
            @Override
            public int compare(JsonNode a, JsonNode b) {
                return Long.compare(a.path(key).asLong(), b.path(key).asLong());
            }
        });
        return copy;
    }

    static ObjectNode pick(JsonNode src, String... keys) {
        ObjectNode o = NF.objectNode();
        for (String k : keys) {
            JsonNode v = get(src, k);
            o.set(k, v == null ? NF.nullNode() : v.deepCopy());
        }
        return o;
    }

    /** Field by name, exact first, then ignoring case (the app's reader is case-insensitive too). */
    static JsonNode get(JsonNode n, String key) {
        if (n == null || !n.isObject())
            return null;
        JsonNode v = n.get(key);
        if (v != null)
            return v;
        Iterator<Map.Entry<String, JsonNode>> it = n.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getKey().equalsIgnoreCase(key))
                return e.getValue();
        }
        return null;
    }

    private static String text(JsonNode n, String key) {
        JsonNode v = get(n, key);
        return v == null || v.isNull() ? null : v.asText();
    }

    /** A dash list of ids ("5-7"); parts that are not numbers are skipped. */
    private static List<Integer> ids(String dashList) {
        List<Integer> out = new ArrayList<>();
        if (dashList == null)
            return out;
        for (String s : dashList.split("-")) {
            Integer i = parseIntOrNull(s.trim());
            if (i != null)
                out.add(i);
        }
        return out;
    }

    private static Integer parseIntOrNull(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intParam(List<String> params, int i) {
        Integer v = parseIntOrNull(params.get(i));
        if (v == null)
            throw new Refusal("notAcceptable");
        return v;
    }

    private static long longParam(List<String> params, int i) {
        try {
            return Long.parseLong(params.get(i).trim());
        } catch (NumberFormatException e) {
            throw new Refusal("notAcceptable");
        }
    }

    /** Whole amounts as integers, others as decimals. */
    private static JsonNode num(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15)
            return LongNode.valueOf((long) d);
        return DoubleNode.valueOf(d);
    }

    private static String maxDate(String a, String b) {
        if (a == null || a.isEmpty())
            return b;
        if (b == null || b.isEmpty())
            return a;
        return a.compareTo(b) >= 0 ? a : b;
    }

    // ------------------------------------------------------------------ Jalali (solar hijri) dates

    // 1387/01/01 fell on 2008-03-20; leap years follow the 33-year cycle, exact for 1343-1472.
    private static final LocalDate JALALI_1387 = LocalDate.of(2008, 3, 20);

    private static boolean jalaliLeap(int y) {
        int r = Math.floorMod(y, 33);
        return r == 1 || r == 5 || r == 9 || r == 13 || r == 17 || r == 22 || r == 26 || r == 30;
    }

    private static int jalaliMonthLength(int y, int m) {
        return m <= 6 ? 31 : m <= 11 ? 30 : jalaliLeap(y) ? 30 : 29;
    }

    /** "yyyy/MM/dd" of a Gregorian day. */
    static String jalali(LocalDate day) {
        long days = day.toEpochDay() - JALALI_1387.toEpochDay();
        int y = 1387;
        while (days < 0) {
            y--;
            days += jalaliLeap(y) ? 366 : 365;
        }
        while (days >= (jalaliLeap(y) ? 366 : 365)) {
            days -= jalaliLeap(y) ? 366 : 365;
            y++;
        }
        int m = 1;
        while (days >= jalaliMonthLength(y, m)) {
            days -= jalaliMonthLength(y, m);
            m++;
        }
        return String.format(Locale.US, "%04d/%02d/%02d", y, m, days + 1);
    }

    /** Jalali date of an epoch-seconds time in this machine's zone. */
    static String jalaliDate(long epochSeconds) {
        return jalali(Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    /** "yyyy/MM/dd HH:mm:ss" of an epoch-seconds time in this machine's zone. */
    static String jalaliDateTime(long epochSeconds) {
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneId.systemDefault());
        return jalali(t.toLocalDate()) + String.format(Locale.US, " %02d:%02d:%02d", t.getHour(), t.getMinute(), t.getSecond());
    }
}
