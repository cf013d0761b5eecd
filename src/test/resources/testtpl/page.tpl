<p>${title}|${missing}|$ {kept}</p>
