package org.evdevel.hdlm.datas;

/** One of the player's cards: the card's row in the cards table and its level. */
public class UserCardsData {
	private int id;
	private int level;
}
