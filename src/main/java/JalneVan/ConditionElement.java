/*
 * Implements an if script element. At run time it tests a condition; when the condition holds, it
 * runs its child nodes in order and may then raise a break or continue signal, and otherwise it
 * runs an attached else node. The condition is either a free expression (exp), evaluated and
 * cached by its resolved text, or a test of an item and/or attribute in the query context using an
 * operator that defaults to notnull. The constructor reads the attributes from the script element,
 * setChild detaches any else child while the tree is built, and execute with evaluateCondition
 * does the work on each call.
 */
package JalneVan;

import java.util.Enumeration;

public class ConditionElement implements NodeContainer, ScriptNode {

    /**
     * Shared by every instance, this cache maps a resolved expression string to its boolean
     * result, so the same text is parsed and evaluated only once while it stays cached.
     */
    private static final ValueCache<String, Boolean> evaluationCache = new ValueCache<>();
    static final SchemeMapper ifNames;

    static {
        // The accepted tag names for this element: the plain name and three prefixed forms.
        // resolveName and resolveRequest turn one of them into the tag name used in error
        // messages.
        ifNames = new SchemeMapper("if", "rsb:if", "api:if", "arc:if");
    }
    private String tagName = null;
    protected ScriptValue attribute;
    protected String action;
    protected ScriptNode elseNode;
    protected ScriptValue item;
    protected String operator;
    protected ScriptValue value;
    protected ScriptValue expression;
    protected ScriptElement element;

    /**
     * This constructor leaves element null, yet execute and every error path read element.
     */
    public ConditionElement() {
        operator = "notnull";
        tagName = ifNames.resolveName("");
    }

    /**
     * Each attribute name is matched ignoring case. Any name other than attr, value, action, item,
     * operator or exp fails the build, and at least one of attr or exp is required. Values become
     * ScriptValue objects that are resolved later on each call, except action and operator, which
     * stay plain strings.
     */
    public ConditionElement(ScriptElement node) throws ScriptElementException {
        operator = "notnull";
        element = node;
        tagName = ifNames.resolveRequest(element);
        elseNode = null;
        int i = 0;
        for (Enumeration enm = element.attributes.elements(); enm.hasMoreElements(); ++i) {
            ScriptAttribute attr = (ScriptAttribute) enm.nextElement();
            String aname = attr.getName();
            String aval = attr.getValue();
            if (aname.equalsIgnoreCase("attr")) {
                attribute = new ScriptValue(aval, element);
            } else if (aname.equalsIgnoreCase("value")) {
                value = new ScriptValue(aval, element);
            } else if (aname.equalsIgnoreCase("action")) {
                action = aval;
            } else if (aname.equalsIgnoreCase("item")) {
                item = new ScriptValue(aval, element);
            } else if (aname.equalsIgnoreCase("operator")) {
                // compare and evaluateCondition test the stored operator against forms such as
                // notequalsignorecase and greaterthan, so the normalized text must match those
                // exactly.
                operator = StringUtils.normalizeName(aval);
            } else if (aname.equalsIgnoreCase("exp")) {
                expression = new ScriptValue(aval, element);
            } else {
                throw new ScriptElementException(tagName, (new StringBuilder()).append("Unknown attribute ").append(aname).append(".").toString(), element);
            }
        }

        if (attribute == null && expression == null) {
            throw new ScriptElementException(tagName, (new StringBuilder()).append("Attribute 'attr' or 'exp' must be specified for ").append(tagName).append(".").toString(), element);
        } else {
            return;
        }
    }

    /**
     * The four equality operators compare the strings exactly as they are. For lessthan and
     * greaterthan, both sides are first parsed as doubles: "10" greaterthan "9" is true
     * numerically, even though "10" sorts before "9" as a string. Only when either side fails to
     * parse does the lexical compareTo decide. Any other operator, including null, notnull and
     * hasvalue, returns false here.
     */
    private boolean compare(String actual, String expected) {
        if (operator.equals("equals")) {
            return actual.equals(expected);
        }
        if (operator.equals("equalsignorecase")) {
            return actual.equalsIgnoreCase(expected);
        }
        if (operator.equals("notequals")) {
            return !actual.equals(expected);
        }
        if (operator.equals("notequalsignorecase")) {
            return !actual.equalsIgnoreCase(expected);
        }
        double actualNumber;
        double expectedNumber;
        try {
            actualNumber = Double.parseDouble(actual);
            expectedNumber = Double.parseDouble(expected);
            if (operator.equals("lessthan")) {
                return actualNumber < expectedNumber;
            }
            // Once both sides parse, the result is final here, and a numeric pair never falls
            // through to the string comparison.
            return operator.equals("greaterthan") && actualNumber > expectedNumber;
        } catch (Exception e) {
            // not number, use string comparison
        }

        if (operator.equals("lessthan")) {
            return actual.compareTo(expected) < 0;
        }
        return operator.equals("greaterthan") && actual.compareTo(expected) > 0;
    }

    @Override
    public void execute(QueryContext context) throws QueryException {

        // The location is set before entering and set again in finally, so once the children have
        // moved it, errors and later steps see this element's position.
        context.setLocation(element.location);
        context.enter(this);
        try {
            boolean eval = evaluate(context);
            if (eval) {
                // Children run in document order, and those whose node is null are skipped. The
                // else child is not among them, because setChild removed it.
                for (Enumeration enm = element.getChildren().elements(); enm.hasMoreElements();) {
                    ScriptElement childElement = (ScriptElement) enm.nextElement();
                    ScriptNode childNode = (ScriptNode) childElement.node;
                    if (childNode != null) {
                        childNode.execute(context);
                    }
                }

                // break and continue are thrown only after every child has run, and only when the
                // condition held; they propagate to the caller as exceptions.
                if (action != null) {
                    if (action.equalsIgnoreCase("break")) {
                        throw new BreakSignal(element);
                    }
                    if (action.equalsIgnoreCase("continue")) {
                        throw new ContinueSignal(element);
                    }
                }
            } else if (elseNode != null) {
                elseNode.execute(context);
            }
        } catch (ScriptRunException pe) {
            // Script run errors are reported to the context along with this node, then rethrown
            // unchanged.
            context.onError(this, pe);
            throw pe;
        } finally {
            context.setLocation(element.location);
        }
    }

    protected boolean evaluate(QueryContext context) throws ScriptRunException {
        return evaluateCondition(this, context);
    }

    public static boolean evaluateCondition(ConditionElement condition, QueryContext context) throws ScriptRunException {
        ScriptItem crit = null;
        String attrname = null;
        boolean result = false;

        // An exp attribute takes precedence: item, attr, value and operator are all ignored when
        // it is present.
        if (condition.expression != null) {
            String expressionString = condition.expression.resolve(context);
            // A blank resolved expression counts as false and is not cached.
            if (StringUtils.isNullOrEmpty(expressionString)) {
                return result;
            }
            Boolean[] cachedResult = new Boolean[1];
            cachedResult[0] = false;
            // The array is an out parameter, and tryGet fills slot 0 of it on a hit.
            if (evaluationCache.tryGet(expressionString, cachedResult)) {
                result = cachedResult[0].booleanValue();
            } else {
                ScriptExpression parsedExp = null;
                try {
                    parsedExp = ScriptExpression.parse(expressionString, 1);
                } catch (BadExpressionException ex) {
                    throw new ScriptElementException(condition.getTagName(), (new StringBuilder()).append("Cannot parse expression: ").append(expressionString).append(". Error: ").append(StringUtils.errorMessage(ex)).toString(), condition.element);
                }
                if (parsedExp != null) {
                    String val = null;

                    try {
                        // The expression is evaluated with a null argument, so its result depends
                        // on the expression text alone, which is what the shared cache keys on.
                        val = parsedExp.evaluate(null);
                    } catch (BadExpressionException ex) {
                        throw new ScriptElementException(condition.getTagName(), (new StringBuilder()).append("Failed to eval expression: ").append(expressionString).append(". Error: ").append(StringUtils.errorMessage(ex)).toString(), condition.element);
                    }

                    // Strict boolean text decides the result; any other non-empty value counts as
                    // true, and an empty or null one counts as false.
                    try {
                        result = StringUtils.parseBooleanStrict(val, false);
                    } catch (BooleanParseException ex) {
                        result = !StringUtils.isNullOrEmpty(val);
                    }

                    // Only successfully evaluated expressions are cached. Parse and evaluation
                    // failures throw before this point, so those expressions are retried on every
                    // call.
                    evaluationCache.put(expressionString, result);
                }
            }
            return result;
        }

        if (condition.item != null) {
            crit = context.getItem(condition.item.resolve(context));
        }

        if (condition.attribute != null) {
            int pos = -1;
            // A dotted attr such as order.total names both the item (order) and the attribute
            // (total), overriding any item attribute. Only the first dot splits, so a.b.c gives
            // item a and attribute b.c. Without a dot, the item comes from the item attribute or,
            // when there is none, from the default item.
            if ((pos = condition.attribute.resolve(context).indexOf('.')) != -1) {
                crit = context.getItem(condition.attribute.resolve(context).substring(0, pos));
                attrname = condition.attribute.resolve(context).substring(pos + 1);
            } else {
                attrname = condition.attribute.resolve(context);
                if (condition.item == null) {
                    crit = context.getDefaultItem();
                }
            }
        }

        // When no item is found, null is true, hasvalue and notnull stay false, and any other
        // operator throws an error naming whichever of item or attr was given.
        if (crit == null) {
            if (condition.operator.equals("null")) {
                result = true;
            } else if (condition.operator.equals("hasvalue")) {
                result = false;
            } else if (!condition.operator.equals("notnull")) {
                String s = "";
                if (condition.item != null) {
                    s = (new StringBuilder()).append("Item ").append(condition.item.resolve(context)).toString();
                } else if (condition.attribute != null) {
                    s = (new StringBuilder()).append("Attribute ").append(condition.attribute.resolve(context)).toString();
                }
                throw new ScriptElementException(condition.getTagName(), (new StringBuilder()).append(s).append(" does not exist, only null and notnull operators can be evaluated.").toString(), condition.element);
            }
        } else if (attrname != null) {
            int valcount = crit.countValues(attrname);
            String valuestr = condition.value != null ? condition.value.resolve(context) : null;
            // When the attribute has a value and a comparison value resolves, compare decides
            // whatever the operator is, so null or notnull combined with a value attribute give
            // false.
            if (valcount > 0 && valuestr != null) {
                result = condition.compare(crit.getValue(attrname), valuestr);
            } else if (condition.operator.equals("null")) {
                result = valcount == 0;
            } else if (condition.operator.equals("notnull")) {
                result = valcount > 0;
            } else if (condition.operator.equals("hasvalue")) {
                // hasvalue differs from notnull: an attribute present with empty text counts for
                // notnull but not for hasvalue.
                String attvalue = crit.getValue(attrname);
                if (attvalue == null || attvalue.equals("")) {
                    result = false;
                } else {
                    result = true;
                }
            } else if (valcount > 1) {
                throw new ScriptElementException(condition.getTagName(), (new StringBuilder()).append("The attribute '").append(attrname).append("' has more than one value. It cannot be compared with a single value.").toString(), condition.element);
            } else if (valcount == 0) {
                throw new ScriptElementException(condition.getTagName(), (new StringBuilder()).append("The attribute '").append(attrname).append("' does not exist.").toString(), condition.element);
            } else {
                throw new ScriptElementException(condition.getTagName(), (new StringBuilder()).append("The value '").append(condition.value).append("' against which the attribute '").append(attrname).append("' was being compared evaluates to null.").toString(), condition.element);
            }
        } else if (condition.operator.equals("notnull")) {
            result = true;
        } else if (!condition.operator.equals("null")) {
            throw new ScriptElementException(condition.getTagName(), "Only null and notnull operators can be evaluated on items, attribute must be specifed for other operators.", condition.element);
        }
        return result;
    }

    @Override
    public void setChild(ScriptElement node) {
        // Called while the tree is built. An else child is detached from the element's children
        // and kept separately, so execute runs it only when the condition fails.
        if (node.node instanceof ElseNode) {
            element.removeChild(node);
            elseNode = (ElseNode) node.node;
        }
    }

    public String getTagName() {
        return tagName;
    }
}
