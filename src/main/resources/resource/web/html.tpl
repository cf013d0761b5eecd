<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<title>${AppFullName}</title>
</head>
<body>
${body}
</body>
</html>
