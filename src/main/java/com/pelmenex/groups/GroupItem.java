/*
 * Holds one group's data as strings, plus its list of ContactItem objects, and is passed whole
 * between screens as a Serializable Intent extra. Flags such as membership, can_join and is_member
 * are the strings "0" or "1", and counts such as hooks and members are digit strings, compared or
 * parsed by the screens that read them. A field that is not set stays null, except the contact
 * list, which starts empty.
 */
package com.pelmenex.groups;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupItem implements
		Serializable {

	/**
	 * A fixed value keeps the stream class identifier stable; changing it makes instances written
	 * earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String group_id;
	private String group_name;
	private String group_type;
	private String group_description;
	private String group_owner;
	private String group_visibility;
	private String group_membership;
	private String group_publishing;
	/**
	 * Every ContactItem must itself be serializable, or writing this object into an Intent extra
	 * fails.
	 */
	private ArrayList<ContactItem> contactItem = new ArrayList<ContactItem>();
	private String can_join;
	private String is_member;
	private String group_size;
	private String group_hooks;
	private String group_members;
	private String extra;

	/**
	 * Leaves every string null. GroupDetails calls methods on owner, membership, can_join and
	 * is_member directly, so a caller must set these before showing the item.
	 */
	public GroupItem() {

	}

	/**
	 * Each argument is stored as given; the list reference is kept, not copied, so later changes
	 * to the caller's list show up here.
	 */
	public GroupItem(String group_id, String group_name, String group_type,
			String group_description, String group_owner,
			String group_visibility, String group_membership,
			String group_publishing, ArrayList<ContactItem> contactItem, String can_join,
			String is_member, String group_size, String group_hooks,
			String group_members, String extra) {

		this.group_id = group_id;
		this.group_name = group_name;
		this.group_type = group_type;
		this.group_description = group_description;
		this.group_owner = group_owner;
		this.group_visibility = group_visibility;
		this.group_membership = group_membership;
		this.group_publishing = group_publishing;
		this.contactItem = contactItem;
		this.can_join = can_join;
		this.is_member = is_member;
		this.group_size = group_size;
		this.group_hooks = group_hooks;
		this.group_members = group_members;
		this.extra = extra;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getGroup_type() {
		return group_type;
	}

	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}

	public String getGroup_description() {
		return group_description;
	}

	public void setGroup_description(String group_description) {
		this.group_description = group_description;
	}

	public String getGroup_owner() {
		return group_owner;
	}

	public void setGroup_owner(String group_owner) {
		this.group_owner = group_owner;
	}

	public String getGroup_visibility() {
		return group_visibility;
	}

	public void setGroup_visibility(String group_visibility) {
		this.group_visibility = group_visibility;
	}

	public String getGroup_membership() {
		return group_membership;
	}

	public void setGroup_membership(String group_membership) {
		this.group_membership = group_membership;
	}

	public String getGroup_publishing() {
		return group_publishing;
	}

	public void setGroup_publishing(String group_publishing) {
		this.group_publishing = group_publishing;
	}

	public String getCan_join() {
		return can_join;
	}

	public void setCan_join(String can_join) {
		this.can_join = can_join;
	}

	public String getIs_member() {
		return is_member;
	}

	public void setIs_member(String is_member) {
		this.is_member = is_member;
	}

	public String getGroup_size() {
		return group_size;
	}

	public void setGroup_size(String group_size) {
		this.group_size = group_size;
	}

	public String getGroup_hooks() {
		return group_hooks;
	}

	public void setGroup_hooks(String group_hooks) {
		this.group_hooks = group_hooks;
	}

	/**
	 * GroupDetails reads this as text and passes it to Integer.parseInt, so it must hold digits
	 * when present.
	 */
	public String getGroup_members() {
		return group_members;
	}

	public void setGroup_members(String group_members) {
		this.group_members = group_members;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public ArrayList<ContactItem> getContactItem()
	{
		return contactItem;
	}

	/**
	 * Replaces the list reference directly; passing null drops the empty default list.
	 */
	public void setContactItem(ArrayList<ContactItem> contactItem)
	{
		this.contactItem = contactItem;
	}

}
