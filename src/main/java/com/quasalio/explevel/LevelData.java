package com.quasalio.explevel;

/**
 * Parallel arrays of group names and exp thresholds, where index i in Group pairs with index i in
 * Amount.
 */
public class LevelData {

	int Size;
	int[] Amount;
	String[] Group;
	
	/**
	 * Copies the values in, so changes to the caller's arrays afterwards do not reach the table.
	 */
	void newLevelData(String[] groups, int[] amounts) {
		Size = groups.length;
		Amount = new int[Size];
		Group = new String[Size];
		
		for(int i = 0; i < Size; i++){
			
			Group[i] = groups[i];
			Amount[i] = amounts[i];
		}
	}
	
	public int getAmount(int index) {
		// Indexes at or past Size give 0 instead of throwing; negative indexes are not guarded.
		if(index >= Size) return 0;
		return Amount[index];
	}

	public String getGroup(int index) {
		if(index >= Size) return "";
		return Group[index];
	}
	
	/**
	 * Returns the first index with exactly this amount, or -1 when there is none.
	 */
	public int getIndex(int amount) {
		for(int i = 0; i < Size; i++){
			if(Amount[i] == amount) {
				return i;
			}
		}
		return -1;
	}
	
	public int getIndex(String group) {
		for(int i = 0; i < Size; i++){
			if(Group[i].equalsIgnoreCase(group)) {
				return i;
			}
		}
		return -1;
	}
	
	
	// Takes the total exp of the player 
	public String getNextGroup(int value) {
		// Compare passed value with Amounts and return matching group
		
		// Find the first amount that is higher than current value
		for(int i = 0; i < Size; i++){
			// With ascending amounts and a total of 300 against {0, 500}, this returns the group
			// at 500.
			if(value < getAmount(i)) return getGroup(i);
		}
		
		return "You are at the highest Level.";
	}
	
	
	// Takes the total exp of the player 
	public int getNextLevel(int value) {
		// Compare passed value with Amounts and return the exp still missing
		
		// Find the first amount that is higher than current value
		for(int i = 0; i < Size; i++){
			// With the same table, a total of 300 returns 500 - 300 = 200.
			if(value < getAmount(i)) return (getAmount(i) - value);
		}
		
		// Zero also means the player has passed the top threshold or the table is empty.
		return 0;
	}
}
