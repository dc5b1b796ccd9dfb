package com.pelmenex.cluster;

import com.google.android.gms.maps.model.MarkerOptions;
import com.pelmenex.clusterutil.InputPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One pin of a cluster in ClusterDetailList: its list type (HOOK, HOOK1, GROUPON, WIKI, POI), id, url and title. */
public class ClusterDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String type, id, url, title;

	public ClusterDetail(String type, String id, String url, String title) {
		this.type = type;
		this.id = id;
		this.url = url;
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The pins of a cluster by list type, from their marker snippets "type~id~url": Hooks and
	 * Featured are HOOK, Groupon GROUPON, Wiki WIKI, Yelp POI; HOOK1 and others keep their type.
	 */
	public static HashMap<String, ArrayList<ClusterDetail>> byType(List<InputPoint> points) {
		HashMap<String, ArrayList<ClusterDetail>> map = new HashMap<String, ArrayList<ClusterDetail>>();
		for (InputPoint p : points) {
			MarkerOptions mo = (MarkerOptions) p.getTag();
			String[] s = (mo.getSnippet() + "~~").split("~", -1);
			String type = s[0].equals("Hooks") || s[0].equals("Featured") ? "HOOK" : s[0].equals("Groupon") ? "GROUPON"
					: s[0].equals("Wiki") ? "WIKI" : s[0].equals("Yelp") ? "POI" : s[0];
			if (!map.containsKey(type))
				map.put(type, new ArrayList<ClusterDetail>());
			map.get(type).add(new ClusterDetail(type, s[1], s[2], mo.getTitle()));
		}
		return map;
	}
}
