/*
 * getCode maps PAYU to 0 through WOMPI to 4 and NOTHING to -1; these codes differ from ordinal().
 */
package app.taxi;

public enum PaymentProvider {
  NOTHING,
  CULQUI,
  PAYU,
  OPENPAY,
  VISA,
  WOMPI;

  public int getCode() {
    switch(this) {
      case PAYU:
        return 0;
      case CULQUI:
        return 1;
      case OPENPAY:
        return 2;
      case VISA:
        return 3;
      case WOMPI:
        return 4;
    }
    return -1;
  }
}
