/*
 * Holds shared slot constants: the reel symbol drawable ids, which shuffleSymbols reorders in
 * place for every reader of the array, a bonus-check action name and a wait message.
 */
package com.bravovex.sevendiamonds.util;

import com.bravovex.sevendiamonds.MainActivity;
import com.bravovex.sevendiamonds.R;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

public class SlotSymbols {

	public final static String bonusCheckAction = MainActivity.class.getName() + ".check_bonus";
	
	//symbols
	public static int [] symbols = new int[]{
		R.drawable.ic_slot_7_diamonds, 
		R.drawable.ic_slot_bar_1, 
		R.drawable.ic_slot_seven, 
		R.drawable.ic_slot_cherry, 
		R.drawable.ic_slot_bar_2, 
		R.drawable.ic_slot_bar_3};
	
	public static final CharSequence waitMessage = "Please Wait...";

	public static void shuffleSymbols() {
		Random random = new Random();
		Set<Integer> selectedIndexes = new LinkedHashSet<Integer>();
		// Each pass swaps the slot numbered by how many distinct indexes were drawn so far with a
		// random slot; the loop ends once every index has been drawn at least once.
		while (selectedIndexes.size() < symbols.length) {
			Integer nextSelectedIndex = random.nextInt(symbols.length);
			int tmp = symbols[nextSelectedIndex];
			symbols[nextSelectedIndex] = symbols[selectedIndexes.size()];
			symbols[selectedIndexes.size()] = tmp;
			selectedIndexes.add(nextSelectedIndex);
		}
	}
}
