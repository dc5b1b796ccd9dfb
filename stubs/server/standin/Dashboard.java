// Stand-in server: the dashboard's background requests, answered in XML with the payload document
// carried as escaped text: listcats (categories and templates, or Yelp categories, from
// stubs/server/data/categories.xml) and list-cached-hooks (map pins of the hooks in Store.hooks).
package standin;

import java.io.StringWriter;
import java.nio.file.Path;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import standin.Store.Rec;

public class Dashboard {

	static void register() {
		Server.commands.put("listcats", Dashboard::listcats);
		Server.commands.put("list-cached-hooks", Dashboard::cachedHooks);
	}

	/** The payload (the categories document of the requested source) is the last element opened. */
	static String listcats(Server.Req r) throws Exception {
		NodeList sources = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(Path.of("stubs/server/data/categories.xml").toFile()).getElementsByTagName("source");
		String source = r.x("source").isEmpty() ? "0" : r.x("source");
		String payload = "<categories/>";
		for (int i = 0; i < sources.getLength(); i++) {
			Element s = (Element) sources.item(i);
			if (s.getAttribute("id").equals(source)) {
				StringWriter w = new StringWriter();
				var t = TransformerFactory.newInstance().newTransformer();
				t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				t.transform(new DOMSource(s.getElementsByTagName("categories").item(0)), new StreamResult(w));
				payload = w.toString();
			}
		}
		String guid = r.guid == null || r.guid.isEmpty() ? "" : "<session-guid>" + esc(r.guid) + "</session-guid>";
		return "<response>" + guid + "<payload>" + esc(payload) + "</payload></response>";
	}

	/** Pins of the hooks the session's account may see: its own (icon pelmenex2), public ones, its groups'. */
	static String cachedHooks(Server.Req r) {
		Rec me = r.account();
		String mine = me == null ? "" : me.s("account-id");
		StringBuilder pins = new StringBuilder("<pins>");
		synchronized (Store.class) {
			for (Rec h : Store.hooks) {
				boolean own = !mine.isEmpty() && h.s("account-id").equals(mine);
				String security = h.s("security-type");
				if (h.s("latitude").isEmpty() || h.s("longitude").isEmpty() || !own && (security.equals("0")
						|| !security.isEmpty() && !security.equals("1") && !Groups.isMember(h.s("group-id"), mine))) {
					continue;
				}
				pins.append("<pin>").append(tag("type", "Hooks")).append(tag("icon", own ? "pelmenex2" : "pelmenex"))
						.append(tag("id", h.s("guid"))).append(tag("lat", h.s("latitude")))
						.append(tag("lon", h.s("longitude"))).append(tag("caption", h.s("title")))
						.append(tag("url", h.s("icon-url"))).append(tag("details", h.s("body")))
						.append(tag("server-id", h.s("entry-id"))).append("</pin>");
			}
		}
		// the pin types the map offers (they replace the app's built-in list), as the map requests name them
		for (String o : List.of("1|Pelmenex|show-hooks|Hooks|pelmenex|HOOKS_OFF",
				"24|Featured|show-featured|Featured|featured|FEATURED_OFF", "18|Yahoo Trends|show-yahoo|Yahoo|yahoo|YAHOO_OFF",
				"20|Twitter Trends|show-twitter|Twitter|twitter|TWITTER_OFF",
				"22|Foursquare Trends|show-foursquare|Foursquare|foursquare|FOURSQUARE_OFF",
				"2|Wikipedia|show-wiki|Wiki|wiki|WIKI_OFF", "3|Groupon|show-groupon|Groupon|groupon|GROUPON_OFF",
				"4|Yelp|show-poi|Yelp|yelp|POI_OFF")) {
			String[] f = o.split("\\|");
			pins.append("<pin-options>").append(tag("pin-id", f[0])).append(tag("display-name", f[1]))
					.append(tag("paramter-name", f[2])).append(tag("pin-type", f[3])).append(tag("pin-icon", f[4]))
					.append(tag("show-hooks", f[5])).append("</pin-options>");
		}
		return "<response><payload>" + esc(pins.append("</pins>").toString()) + "</payload></response>";
	}

	private static String tag(String name, String text) {
		return "<" + name + ">" + esc(text) + "</" + name + ">";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
