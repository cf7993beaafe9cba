<p>Note: #note#</p>
<form method="post" action="web.cfm?action=plugin&plugin=note&pluginAction=save">
<input name="note"> <input type="submit" value="#save#">
</form>
<form method="post" action="web.cfm?action=plugin&plugin=note&pluginAction=clear"><input type="submit" value="#clear#"></form>
