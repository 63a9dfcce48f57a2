/*
 * Pairs a label, fixed at construction, with a contact record that starts null and can be set or
 * replaced at any time.
 */
package com.vallevel.rbt.baseline.contactlinking.model;

import com.vallevel.rbt.baseline.contactlinking.ContactRecord;

public class ContactLinkHolder
{

	private String label;

	private ContactRecord link;

	public ContactLinkHolder(String label)
	{
		this.label = label;
	}

	public ContactRecord getLink()
	{
		return link;
	}

	public void setLink(ContactRecord link)
	{
		this.link = link;
	}

}
