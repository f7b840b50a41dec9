/*
 * Holds an insurance offer's five sections of paragraphs (header, intro, body, disclaimer,
 * footer), each a list of OfferHeader items.
 */
package com.obrenor.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/** Ticket insurance offered with a purchase, in sections of paragraphs. */
public class InsuranceOffer implements Serializable {
    /**
     * Each section starts as an empty list, so a section with no paragraphs reads as empty.
     */
    private ArrayList<OfferHeader> header = new ArrayList<OfferHeader>();
    private ArrayList<OfferHeader> intro = new ArrayList<OfferHeader>();
    private ArrayList<OfferHeader> body = new ArrayList<OfferHeader>();
    private ArrayList<OfferHeader> disclaimer = new ArrayList<OfferHeader>();
    private ArrayList<OfferHeader> footer = new ArrayList<OfferHeader>();

    /**
     * Returns the held list itself, untyped, so changes to it change the offer; its items are
     * OfferHeader paragraphs.
     */
    public ArrayList getHeader() {
        return header;
    }

    public ArrayList getIntro() {
        return intro;
    }

    public ArrayList getBody() {
        return body;
    }

    public ArrayList getDisclaimer() {
        return disclaimer;
    }

    public ArrayList getFooter() {
        return footer;
    }
}
