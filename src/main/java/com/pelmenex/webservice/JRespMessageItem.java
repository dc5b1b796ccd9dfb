/*
 * Holds one server response as plain string fields, filled by JRespMessageParser.parseJson from
 * the ResponseMessage object and handed to OnCompleteListner callbacks. Every named field starts
 * as an empty string, so a key missing from the response reads back as "" rather than null.
 * respList keeps all keys of that object, including those without their own field. The class does
 * no parsing or validation itself: every value, numbers and flags included, stays as the text the
 * parser produced.
 */
package com.pelmenex.webservice;

import java.io.Serializable;
import java.util.HashMap;

public class JRespMessageItem implements Serializable {

	/**
	 * Each field defaults to "" and changes only through its setter. The parser calls a setter
	 * only when the matching hyphenated key exists, e.g. "login-status" fills login_status, so
	 * callers see an absent key and an empty server value the same way.
	 */
	private String login_status="";
	private String facebook_linked="";    
	private String contact_id_1="";
	private String valid_location="";
	private String owner_since="";
	private String locate_type_1="";
	private String latitude_1="";
	private String icon_url="";
	/**
	 * Filled from the key "nickname_xx" exactly as written, with an underscore, unlike the
	 * hyphenated keys behind the other fields.
	 */
	private String nickname_xx="";
	private String first_time_login="";
	private String username="";     
	private String distance="";
	private String found_nick_multiple="";
	private String last_name="";
	private String category_id_1="";
	private String longitude_1="";
	/**
	 * Filled from the lowercase key "result"; the capital letter only affects the field name, and
	 * the accessors are getResult and setResult.
	 */
	private String Result="";
	private String user_guid="";
	private String sort_type_1="";
	private String groups_version="";
	private String owner_last="";
	/**
	 * Filled from the key "message", separate from resp_message, which comes from "resp-message";
	 * one response can carry both.
	 */
	private String Message="";
	private String session_guid="";
	private String email_status="";
	/**
	 * Filled from "Server-time" with a capital S; the parser's key lookups are case-sensitive, so
	 * a response using "server-time" leaves this field at "".
	 */
	private String Server_time="";
	private String hook_week="";
	private String found_multiple="";
	private String group_id_1="";
	private String account_id="";
	private String login_success="";
	private String bio="";
	private String facebook_user="";
	private String first_name="";
	private String email="";
	private String icon_pic_url="";
	private String security_type_1="";
	private String twitter_linked="";
	private String show_all_group_hooks="";
	private String valid_nickname="";
	private String list_poi_id="";
	private String info_not_logged_in="";
	
	/**
	 * Filled from "resp-message", not from "message", which goes to the Message field.
	 */
	private String resp_message="";
	private String EULA="";
	
	/**
	 * Holds every key of the ResponseMessage object, each mapped to its value as text. The parser
	 * replaces this map wholesale rather than adding to it, so this starting empty map is only
	 * seen when parsing stops early.
	 */
	private HashMap<String, String> respList=new HashMap<>();
	/**
	 * The fixed serial version keeps earlier serialized forms readable when fields are added.
	 * Every field is a String or a HashMap of Strings, which default Java serialization handles.
	 */
	private static final long serialVersionUID = 1L;
	public String getLogin_status() {
		return login_status;
	}
	
	/**
	 * Setters store whatever they are given, null included, which replaces the "" default; a
	 * getter returns null only after such a call.
	 */
	public void setLogin_status(String login_status) {
		this.login_status = login_status;
	}
	public String getFacebook_linked() {
		return facebook_linked;
	}
	
	public void setFacebook_linked(String facebook_linked) {
		this.facebook_linked = facebook_linked;
	}
	
	public String getContact_id_1() {
		return contact_id_1;
	}
	
	public void setContact_id_1(String contact_id_1) {
		this.contact_id_1 = contact_id_1;
	}
	
	public String getValid_location() {
		return valid_location;
	}
	
	public void setValid_location(String valid_location) {
		this.valid_location = valid_location;
	}
	
	public String getOwner_since() {
		return owner_since;
	}
	
	public void setOwner_since(String owner_since) {
		this.owner_since = owner_since;
	}
	
	public String getLocate_type_1() {
		return locate_type_1;
	}
	
	public void setLocate_type_1(String locate_type_1) {
		this.locate_type_1 = locate_type_1;
	}
	
	public String getLatitude_1() {
		return latitude_1;
	}
	
	public void setLatitude_1(String latitude_1) {
		this.latitude_1 = latitude_1;
	}
	
	public String getIcon_url() {
		return icon_url;
	}
	
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	
	public String getNickname_xx() {
		return nickname_xx;
	}
	
	public void setNickname_xx(String nickname_xx) {
		this.nickname_xx = nickname_xx;
	}
	
	public String getFirst_time_login() {
		return first_time_login;
	}
	
	public void setFirst_time_login(String first_time_login) {
		this.first_time_login = first_time_login;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getDistance() {
		return distance;
	}
	
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	public String getFound_nick_multiple() {
		return found_nick_multiple;
	}
	
	public void setFound_nick_multiple(String found_nick_multiple) {
		this.found_nick_multiple = found_nick_multiple;
	}
	
	public String getLast_name() {
		return last_name;
	}
	
	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
	
	public String getCategory_id_1() {
		return category_id_1;
	}
	
	public void setCategory_id_1(String category_id_1) {
		this.category_id_1 = category_id_1;
	}
	
	public String getLongitude_1() {
		return longitude_1;
	}
	
	public void setLongitude_1(String longitude_1) {
		this.longitude_1 = longitude_1;
	}
	
	public String getResult() {
		return Result;
	}
	
	public void setResult(String result) {
		// The parameter differs from the field only in case, so plain assignment reaches the field
		// without this.
		Result = result;
	}
	
	public String getUser_guid() {
		return user_guid;
	}
	
	public void setUser_guid(String user_guid) {
		this.user_guid = user_guid;
	}
	
	public String getSort_type_1() {
		return sort_type_1;
	}
	
	public void setSort_type_1(String sort_type_1) {
		this.sort_type_1 = sort_type_1;
	}
	
	public String getGroups_version() {
		return groups_version;
	}
	
	public void setGroups_version(String groups_version) {
		this.groups_version = groups_version;
	}
	
	public String getOwner_last() {
		return owner_last;
	}
	
	public void setOwner_last(String owner_last) {
		this.owner_last = owner_last;
	}
	
	
	public String getMessage() {
		return Message;
	}
	
	public void setMessage(String message) {
		Message = message;
	}
	
	
	public String getSession_guid() {
		return session_guid;
	}
	public void setSession_guid(String session_guid) {
		this.session_guid = session_guid;
	}
	
	public String getEmail_status() {
		return email_status;
	}
	
	public void setEmail_status(String email_status) {
		this.email_status = email_status;
	}
	
	public String getServer_time() {
		return Server_time;
	}
	
	public void setServer_time(String server_time) {
		Server_time = server_time;
	}
	
	public String getHook_week() {
		return hook_week;
	}
	
	public void setHook_week(String hook_week) {
		this.hook_week = hook_week;
	}
	
	public String getFound_multiple() {
		return found_multiple;
	}
	
	public void setFound_multiple(String found_multiple) {
		this.found_multiple = found_multiple;
	}
	
	public String getGroup_id_1() {
		return group_id_1;
	}
	
	public void setGroup_id_1(String group_id_1) {
		this.group_id_1 = group_id_1;
	}
	public String getAccount_id() {
		return account_id;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public String getLogin_success() {
		return login_success;
	}
	public void setLogin_success(String login_success) {
		this.login_success = login_success;
	}
	public String getBio() {
		return bio;
	}
	public void setBio(String bio) {
		this.bio = bio;
	}
	public String getFacebook_user() {
		return facebook_user;
	}
	public void setFacebook_user(String facebook_user) {
		this.facebook_user = facebook_user;
	}
	public String getFirst_name() {
		return first_name;
	}
	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	public String getIcon_pic_url() {
		return icon_pic_url;
	}

	public void setIcon_pic_url(String icon_pic_url) {
		this.icon_pic_url = icon_pic_url;
	}

	public String getSecurity_type_1() {
		return security_type_1;
	}

	public void setSecurity_type_1(String security_type_1) {
		this.security_type_1 = security_type_1;
	}

	public String getTwitter_linked() {
		return twitter_linked;
	}

	public void setTwitter_linked(String twitter_linked) {
		this.twitter_linked = twitter_linked;
	}

	public String getShow_all_group_hooks() {
		return show_all_group_hooks;
	}

	public void setShow_all_group_hooks(String show_all_group_hooks) {
		this.show_all_group_hooks = show_all_group_hooks;
	}

	public String getValid_nickname() {
		return valid_nickname;
	}

	public void setValid_nickname(String valid_nickname) {
		this.valid_nickname = valid_nickname;
	}

	public String getList_poi_id() {
		return list_poi_id;
	}

	public void setList_poi_id(String list_poi_id) {
		this.list_poi_id = list_poi_id;
	}

	public String getInfo_not_logged_in() {
		return info_not_logged_in;
	}

	public void setInfo_not_logged_in(String info_not_logged_in) {
		this.info_not_logged_in = info_not_logged_in;
	}

	public String getResp_message() {
		return resp_message;
	}

	public void setResp_message(String resp_message) {
		this.resp_message = resp_message;
	}

	public String getEULA() {
		return EULA;
	}

	public void setEULA(String eULA) {
		EULA = eULA;
	}
	
	/**
	 * Returns the stored map itself, so changes a caller makes show up in this item.
	 */
	public HashMap<String, String> getRespList() {
		return respList;
	}

	/**
	 * Keeps the given map by reference; passing null makes getRespList return null.
	 */
	public void setRespList(HashMap<String, String> respList) {
		this.respList = respList;
	}
}
