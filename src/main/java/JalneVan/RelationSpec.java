/*
 * Parses a pipe-separated list of relationship specs into RelationSpec objects and renders one
 * back as text. Each spec has the form name(owner.field), with an optional leading * for mode 0
 * and @ after it for a derived relation.
 */
package JalneVan;

import java.util.Vector;

public class RelationSpec {
  public String name = "";
  public int    mode;
  public boolean derived;
  public String alias = "";
  public String owner = "";
  public String field = "";

  public RelationSpec() { } 

public String toString() { 
  StringBuilder sb = new StringBuilder();
  if (mode == 0) sb.append("*");
  if (derived) sb.append("@");
  sb.append(name).append("(");
  sb.append(owner).append(".").append(field);
  sb.append(")");
  return sb.toString();
}

public static Vector<RelationSpec> parse(String value) throws ProviderException {
  if (StringUtils.isNullOrEmpty(value))
    throw new ProviderException("Parse", "The relationship can not be empty");
  String[] parts = StringUtils.tokenize(value, true, "|");
  if ((parts != null) && (parts.length > 0)) {
    Vector<RelationSpec> result = new Vector<RelationSpec>();
    for (String p : parts) {
      int pos = p.indexOf("(");
      int pos2 = p.indexOf(")");
      if ((pos > 0) && (pos2 > pos)) {
        RelationSpec rs = new RelationSpec();
        String mainname = "";
        int mode = 1;
        if (p.startsWith("*")) { 
          mode = 0;
          mainname = p.substring(1, pos);
        } else { mainname = p.substring(0, pos); }
        if (mainname.startsWith("@")) { 
          rs.derived = true;
          mainname = mainname.substring(1);
        }
        rs.name = mainname;
        rs.mode = mode;
        String reference = p.substring(pos + 1, pos2);
        if (!StringUtils.isNullOrEmpty(reference)){
          String[] ownerAndField = StringUtils.tokenize(reference, true, ".");
          // A reference without exactly one dot leaves owner and field empty.
          if (ownerAndField.length == 2) {
            rs.owner = ownerAndField[0];
            rs.field = ownerAndField[1];
          } 
        } 
        result.add(rs);
      } 
    } 
    return result;
  } 
  return null;
} 
}
