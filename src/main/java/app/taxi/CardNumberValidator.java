package app.taxi;

public abstract class CardNumberValidator {

  /* Luhn check: digits are read from the right; every second digit is doubled
     (minus 9 when the double exceeds 9) and the total must be divisible by 10. */
  public static boolean isValidLuhn(String luhn) {
    String actual = new StringBuffer(luhn).reverse().toString();

    int sumOdd = 0;
    int sumEven = 0;
    int digit;

    for (int i = 0; i < actual.length(); i++) {
      digit = Character.digit(actual.charAt(i), 10);

      // Index 0 is the rightmost digit, which is never doubled.
      if (i % 2 == 0) {
        sumEven += digit;
      } else {
        sumOdd += digit * 2;
        // Doubling 5 to 9 exceeds 9, e.g. 7 gives 14 - 9 = 5.
        if (digit >= 5) {
          sumOdd -= 9;
        }
      }
    }

    return (sumEven + sumOdd) % 10 == 0;
  }
}
