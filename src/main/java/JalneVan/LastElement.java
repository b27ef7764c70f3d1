/*
 * Script tag node for last, which parses only inside a call or enum element and takes no
 * attributes; at run time it executes its child nodes in order between an enter and a leave on the
 * query context.
 */
package JalneVan;

import java.util.Enumeration;

public class LastElement implements ScriptNode {

	static final SchemeMapper TAG_DEFINITION = new SchemeMapper("last", "rsb:last", "api:last", "arc:last");

	private String name = null;
	private ScriptElement node = null;

	public LastElement(ScriptElement node) throws ScriptParseException {
		this.node = node;
		this.name = TAG_DEFINITION.resolveRequest(node);

		ElementChecks.checkParent(this.node.getParent());

		if (! "call".equals(this.node.getParent().getPath()) &&
			! "enum".equals(this.node.getParent().getPath())
		) {
			throw new ScriptParseException(
				this.getName(),
				this.getName() + " can only be within " +
					SchemeMapper.qualify(this.getName(), "call") + " or " +
					SchemeMapper.qualify(this.getName(), "enum") + ".",
				this.node
			);
		}

		// A null attribute set and an empty one are both accepted.
		if (node.attributes != null && node.attributes.size() != 0) {
			throw new ScriptParseException(
				this.getName(),
				this.getName() + " should not have any attributes.",
				this.node
			);
		}
	}

	@Override
	public void execute(QueryContext context) throws QueryException {

		context.setLocation(node.location);

		context.enter(this);
		try {
			Enumeration<ScriptElement> elements = node.getChildren().elements();

			while (elements.hasMoreElements()) {
				ScriptNode element = (ScriptNode) elements.nextElement().node;

				// Children whose node is null are skipped rather than executed.
				if (element != null) {
					element.execute(context);
				}
			}
		}
		catch (QueryException qe) {
			// The error is reported to the context and then rethrown; the finally block still
			// calls leave, so every enter is matched.
			context.onError(this, qe);
			throw qe;
		}
		finally {
			context.leave(this);
		}
	}

	public String getName() {
		return this.name;
	}
}
